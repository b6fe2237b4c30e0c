package cn.obvifen.sdk.common.utils;

import android.content.Context;

import com.obvifen.commonsdk.XQdHttpRequest;

import java.util.Map;

/**
 * The SDK's HTTP: a form POST, and a POST of a JSON body. Both hand on to XQdHttpRequest.
 */
public class HttpSender {
    private static HttpSender instance;

    /**
     * synchronized so threads calling at once share the one instance.
     */
    public static synchronized HttpSender getInstance(Context context) {
        if (instance == null) {
            instance = new HttpSender();
        }
        return instance;
    }

    /** The reply body; throws when the server can't be reached or doesn't answer 200. */
    @SuppressWarnings("unchecked")
    public static String post(String url, Map params) throws Exception {
        return XQdHttpRequest.doRequest(url, params, 1);
    }

    /** The reply body, or null when there is none. */
    public String post(String url, String jsonBody) {
        String reply = XQdHttpRequest.sendPost(url, jsonBody, 30000);
        // An empty reply counts as none, so callers need only a null check.
        return "".equals(reply) ? null : reply;
    }
}
