/*
 * Reports connectivity from ConnectivityManager's active network, and builds an Apache HTTP
 * client.
 */
package cn.obvifen.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Network state. isConnected, isNetworkAvailable and isNetworkConnected are one check.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, or no active network, the result is false rather than an
        // exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /** An HTTP client that honours the system's proxy settings. */
    public static HttpClient getHttpClient(Context context) {
        // useSystemProperties makes the builder read JVM properties such as http.proxyHost and
        // http.proxyPort.
        return HttpClientBuilder.create().useSystemProperties().build();
    }
}
