/*
 * Sends HTTP requests through HttpURLConnection, and gzips or gunzips data in memory. doRequest
 * POSTs a map as a URL-encoded form, retries when an attempt fails and throws once its attempts
 * run out. baseHttpRequest sends a raw UTF-8 string with a method and connect timeout chosen by
 * the caller, logs any error and returns whatever text it read, which is empty if nothing arrived;
 * sendGet and sendPost only fix the method. The byte-array compress hands its data to the stream
 * overload, and unzip reads a whole gzip stream back into bytes.
 */
package com.obvifen.commonsdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class XQdHttpRequest {
    private static String TAG = XQdHttpRequest.class.getName();

    public static String doRequest(String getUrl, Map<String, String> params, int TryNum) throws Exception {
        String ret = null;
        HttpURLConnection httpConn = null;
        // always tries at least once; throws only when the last attempt fails
        int i = TryNum;
        // Worked trace with TryNum 3: i becomes 2, 1, 0 and then -1, so up to four attempts are
        // made, logged as TryNume 1 to 4, and only a failure at i = -1 is rethrown; with TryNum 0
        // the first failure is rethrown.
        do {
            i--;
            try {
                // 创建url请求实例
                URL url = new URL(getUrl);
                httpConn = (HttpURLConnection) url.openConnection();
                // Both 30-second limits apply to each attempt separately.
                httpConn.setConnectTimeout(30000);
                httpConn.setReadTimeout(30000);

                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                // 设置 请求方法 为 POST
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // 获取请求参数并拼接
                StringBuffer buffer = new StringBuffer();
                Iterator<?> iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<?, ?> element = (Map.Entry<?, ?>) iter.next();
                    // A pair with a null key or value is left out of the body rather than sent
                    // empty, and the request still goes out.
                    if (element.getKey() != null && element.getValue() != null) {
                        buffer.append(URLEncoder.encode(element.getKey().toString(), "UTF-8")).append("=")
                                .append(URLEncoder.encode(element.getValue().toString(), "UTF-8")).append("&");
                    } else {
                        Log.e("HttpReq", "contains null key-value ");
                    }

                }
                // Each pair ends in '&', so the last one is cut: entries a=1 and b=2 give
                // "a=1&b=2", in the map's iteration order; an empty map sends an empty body.
                if (buffer.length() > 0) {
                    buffer = buffer.deleteCharAt(buffer.length() - 1);
                }
                Log.e(TAG, buffer.toString());
                // 向服务器发送 POST 请求
                byte[] b = buffer.toString().getBytes();
                OutputStream os = httpConn.getOutputStream();
                os.write(b);
                os.flush();
                os.close();
                // 获取响应状态码
                int statusCode = httpConn.getResponseCode();
                Log.e(TAG, "statusCode: " + statusCode);
                // The exception is thrown inside the try, so a non-200 status is caught below and
                // counts as a failed attempt, retried like an I/O error.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    throw new Exception("Error occur when try to visit the url:" + url.getPath()
                            + " using HttpURLConnection");
                } else // 获取响应文本结果
                {
                    InputStream is = httpConn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                            "utf-8"));
                    StringBuffer reBuf = new StringBuffer();

                    // Lines are joined without separators, so a multi-line response comes back as
                    // one line.
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        reBuf.append(line);
                    }
                    ret = reBuf.toString();
                    reader.close();
                    is.close();

                    Log.i("Static HttpConnect Error", "TryNume:" + (TryNum - i) + ";Success");
                    // Leaves the do-while on the first success, so no later attempts are made.
                    break;
                }

            } catch (Exception ex) {
                if (0 <= i) {
                    Log.e("Static HttpConnect Error",
                            "TryNume:" + (TryNum - i) + ";" + "Error occur execute " + "HttpRemoteProxy.performImpl(), the caused by " + ex);
                } else {
                    throw new Exception("Error occur execute HttpRemoteProxy.performImpl(), the caused by " + ex);
                }
            } finally {
                // Runs after every attempt, whether it succeeded or failed, before the next
                // attempt opens a new connection.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
        } while (i >= 0);
        return ret;
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes it with the platform default charset.
     * It returns null both for null input and when reading throws, and it does not close the
     * stream.
     */
    public String convertInputStreamToByteArray(InputStream in) {
        String s = null;
        if (in != null) {
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte buffer[] = new byte[4096];
                int len = -1;
                while ((len = in.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                s = new String(output.toByteArray());
            } catch (Exception e) {
            }
        }

        return s;
    }

    public static byte[] compress(byte[] data) throws Exception {

        ByteArrayInputStream bais = new ByteArrayInputStream(data);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 压缩

        compress(bais, baos);

        // The stream overload has already closed baos; closing a ByteArrayOutputStream has no
        // effect, so the compressed bytes are still available here.
        byte[] output = baos.toByteArray();

        baos.flush();

        baos.close();

        bais.close();

        return output;

    }



    /**
     * Copies input to output in 1 KB chunks through a gzip stream. Closing that stream also closes
     * os, so the caller's output stream is closed afterwards, while is stays open.
     */
    public static void compress(InputStream is, OutputStream os) throws Exception {

        GZIPOutputStream gos = new GZIPOutputStream(os);

        int count;

        byte data[] = new byte[1024];

        while ((count = is.read(data, 0, data.length)) != -1) {

            gos.write(data, 0, count);

        }

        gos.finish();

        gos.close();

    }

    /**
     * Returns all decompressed bytes, or null when in is null or the gzip data cannot be read.
     */
    public static byte[] unzip(InputStream in) {
        byte[] bs = null;
        if (in != null) {
            try {
                GZIPInputStream gin = new GZIPInputStream(in);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = -1;
                // read returns -1 at end of stream, and 0 cannot occur with a non-empty buffer, so
                // this ends the loop the same way as a check for -1.
                while ((len = gin.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                Log.d(TAG, "Unzip -> done");
                gin.close();
                out.close();
                return out.toByteArray();
            } catch (IOException e) {
            }
        }
        return bs;
    }


    /**
     * Only the connect timeout is set, so reads use the connection's default read timeout. On an
     * exception the partial response read so far is returned, or "" if none was read.
     */
    public static String baseHttpRequest(String url, String reqString, String method, int TimeOutMs) {
        String returnLine = "";
        URL my_url = null;
        HttpURLConnection connection = null;
        DataOutputStream writer = null;
        BufferedReader reader = null;
        try {
            my_url = new URL(url);
            Log.d(TAG, String.format("Send to %s String:\n%s", url, reqString));
            byte[] content = reqString.getBytes("utf-8");

            connection = (HttpURLConnection) my_url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(TimeOutMs);
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Connection", "keep-alive");


            // The length is the UTF-8 byte count, not the character count: a body of "é" is one
            // character but sends Content-Length 2.
            connection.setRequestProperty("Content-Length", String.valueOf(content.length));

            connection.connect();

            writer = new DataOutputStream(connection.getOutputStream());

            writer.write(content, 0, content.length);
            writer.flush();


            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                returnLine += line;
            Log.i(TAG, String.format("method %s send to %s String:\n%s got return String : \n %s", method, url, reqString, returnLine));
        } catch (Exception e) {
            Log.e(TAG, String.format("method %s send to %s String:\n%s \n got Exception : \n %s", method, url, reqString, e.getMessage()));
            e.printStackTrace();
        } finally {
            // Closes the writer, then the reader, then disconnects; an IOException from any close
            // is only logged.
            try {

                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }

            } catch (IOException e) {
                Log.e(TAG, String.format("close io casue Exception : \n%s", e.getMessage()));
                e.printStackTrace();
            }
        }
        return returnLine;
    }


    public static String sendGet(String url, String reqString, int TimeOutMs) {
        // The request string is written as a request body even though the method is GET.
        return baseHttpRequest(url, reqString, "GET", TimeOutMs);
    }

    public static String sendPost(String url, String reqString, int TimeOutMs) {
        return baseHttpRequest(url, reqString, "POST", TimeOutMs);
    }
}
