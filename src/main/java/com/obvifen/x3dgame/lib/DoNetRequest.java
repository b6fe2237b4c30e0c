/*
 * Performs an HTTP GET on a background thread and hands the whole response body to the Unity
 * object GameMain through its HttpGetResponse method. DoGetRequest starts the thread and
 * doGetTrans does the blocking request. The result therefore arrives later as a Unity message, not
 * as a return value.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DoNetRequest {
    private static Context mContext = null;

    public static void doGetTrans(String getUrl) throws IOException{
        Log.e("x3dgame","doGetTrans begin");
        String inputLine;
        StringBuilder resultData = new StringBuilder();

        URL url = new URL(getUrl);
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.connect();

        // The body is decoded with the platform default charset. readLine drops line terminators,
        // so a multi-line body arrives joined: "a\nb" becomes "ab".
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));


        while((inputLine = reader.readLine())!= null){
            resultData.append(inputLine);
        }
        reader.close();
        connection.disconnect();

        Log.e("x3dgame", "android call GameMain->HttpGetResponse");
        // Sent on success; an I/O failure throws before this, and DoGetRequest answers it empty.
        UnityPlayer.UnitySendMessage("GameMain", "HttpGetResponse", resultData.toString());
    }

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Returns immediately. The response body, or an empty string after an IOException, reaches
     * Unity later from the worker thread.
     */
    public static void DoGetRequest(String url){
        final String request_url = url;
        Thread GetThread = new Thread(new Runnable(){
            @Override
            public void run(){
                Log.e("x3dgame","void run begin");
                try{
                    doGetTrans(request_url);
                }catch (UnsupportedEncodingException e1){
                    // UnsupportedEncodingException is a subtype of IOException, so this earlier
                    // clause takes it. It is only logged, and no reply is sent to the game.
                    e1.printStackTrace();
                }catch (IOException e1){
                    e1.printStackTrace();
                    // a failed request is answered with an empty body, so the game is not left waiting
                    UnityPlayer.UnitySendMessage("GameMain", "HttpGetResponse", "");
                }
            }
        });
        GetThread.start();
    }
}
