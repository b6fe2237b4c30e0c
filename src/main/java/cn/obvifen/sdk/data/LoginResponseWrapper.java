package cn.obvifen.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

import cn.obvifen.sdk.login.account.LoginApi;

/**
 * The reply to the game login: the result, and the base info ("BaseInfo": hotline, QQ, URLs ...)
 * that it keeps in the "csdkbaseinfo" preferences BaseInfoStore reads. "h" is a number, the rest
 * are texts.
 */
public class LoginResponseWrapper extends ResultInfo {

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        JSONObject base = json == null ? null : json.optJSONObject("BaseInfo");
        // Without BaseInfo or a context nothing is stored, and earlier values stay.
        if (base == null || LoginApi.context == null) {
            return;
        }
        SharedPreferences.Editor editor = LoginApi.context
                .getSharedPreferences("csdkbaseinfo", Context.MODE_PRIVATE).edit();
        for (Iterator<String> keys = base.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if ("h".equals(key)) {
                // The key exists here, so only a non-numeric h stores Integer.MIN_VALUE, which
                // readers can tell apart from a real number.
                editor.putInt(key, base.optInt(key, Integer.MIN_VALUE));
            } else {
                editor.putString(key, base.optString(key, ""));
            }
        }
        // One commit for all keys, so the whole set is written together.
        editor.commit();
    }
}
