/*
 * Sends a report as an HTTP multipart POST on a new background thread. start spawns the thread,
 * and post builds text parts and file parts from the ParamBuilder and sends them to the shared
 * serverUrl. The result arrives through the UploadResult callback, which runs on that background
 * thread.
 */
package com.pritenix.reportlib;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadLog {

	final String TAG = getClass().getName();
	/**
	 * The URL is static, so setServerUrl changes the target for every later post from any
	 * instance.
	 */
	public static String serverUrl = "http://reports.example/qdcrash/report.php";

	private Thread uploadThread;
	private UploadResult resultCallback;
	private ParamBuilder paramBuilder;

	public interface UploadResult {
		void onFinish(String result);

		void onError(String errMsg);
	}

	public UploadLog(ParamBuilder param, UploadResult resultCallback) {
		paramBuilder = param;
		this.resultCallback = resultCallback;
	}

	public void start() {

		uploadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				post();
			}
		});

		uploadThread.start();
	}
	
	public static void setServerUrl(String url) {
		serverUrl = url;
	}
	

	public static String getServerUrl() {
		return serverUrl;
	}

	/**
	 * Only sets the thread's interrupt flag; post never checks it.
	 */
	public void stop() {
		if (uploadThread != null) {
			uploadThread.interrupt();
		}
	}

	private void post() {
		String url = serverUrl;

		String result;
		Boolean isError = false;
		try {
			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE,
					"----------ThIs_Is_tHe_bouNdaRY_$",
					Charset.defaultCharset());

			// Text values are encoded as UTF-8, whatever default charset was given to the entity.
			for (String key : paramBuilder.getParamString().keySet())
				multipartEntity.addPart(key, new StringBody(paramBuilder
						.getParamString().get(key), Charset.forName("UTF-8")));

			for (String key : paramBuilder.getParamFile().keySet()) {
				String filePath = paramBuilder.getParamFile().get(key);

				new File(filePath).exists();

				multipartEntity.addPart(key, new FileBody(new File(filePath)));
			}

			fwindlog(serverUrl);

			HttpPost request = new HttpPost(url);
			request.setEntity(multipartEntity);
			// This header repeats the boundary given to the entity above. The two strings must
			// stay identical, or the body cannot be split into its parts.
			request.addHeader("Content-Type",
					"multipart/form-data; boundary=----------ThIs_Is_tHe_bouNdaRY_$");
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			InputStream is = response.getEntity().getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			// Response lines are joined without separators, so a body of "1\n" becomes "1".
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
			result = buffer.toString();

			fwindlog("upload result:" + result);

		} catch (Exception e) {
			// Any exception, including a network failure, becomes an error whose message is the
			// exception text.
			result = e.toString();
			isError = true;
		}

		// Only a trimmed body of exactly "1" counts as success. A body of "0" or an HTML error
		// page goes to onError, with that body as the message.
		if (!result.trim().equals("1")) {
			isError = true;
		}

		if (isError)
			resultCallback.onError(result);
		else
			resultCallback.onFinish("");

	}

	public static void fwindlog(String msg) {
		Log.e("fwindlog", msg);
	}

}
