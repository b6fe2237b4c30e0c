/*
 * Keeps a login session in the private "csdksession" SharedPreferences file as seven single-letter
 * entries, a to g, where c and e are ints and the rest strings. fromJson overwrites all seven from
 * the "Session" object of a response, exportSession reads them back into a JSON object, and
 * clearSession resets them to the empty markers "" and Integer.MIN_VALUE. fromJson and
 * exportSession go through the static LoginApi.context and do nothing while it is null, whereas
 * the single-entry getters take the context as a parameter.
 */
package cn.obvifen.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.login.account.LoginApi;

public class SessionInfo implements DataModule {

    /**
     * Name of the nested object that fromJson reads, also returned by getModuleName.
     */
    public static final String key = "Session";

    public static String getSessionA(Context context) {
        String value = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "csdksession", Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getString("a", "");
            }
        }

        return value;
    }

    public static String getSessionB(Context context) {
        String value = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "csdksession", Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getString("b", "");
            }
        }

        return value;
    }

    /**
     * Returns Integer.MIN_VALUE when the context is null or entry c is unset, so 0 here is a real
     * stored value.
     */
    public static int getSessionC(Context context) {
        int value = Integer.MIN_VALUE;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "csdksession", Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getInt("c", value);
            }
        }

        return value;
    }

    /**
     * Copies only entries that differ from their empty marker, so after clearSession the result is
     * {}, and a string stored as "" or an int stored as exactly Integer.MIN_VALUE is left out as
     * well. Returns an empty object when LoginApi.context is null.
     */
    public static JSONObject exportSession() {
        JSONObject s = new JSONObject();

        if (LoginApi.context != null) {
            SharedPreferences sp = LoginApi.context.getSharedPreferences(
                    "csdksession", Context.MODE_PRIVATE);
            if (sp != null) {
                String sessiona = sp.getString("a", "");
                String sessionb = sp
                        .getString("b", "");
                int sessionc = sp
                        .getInt("c", Integer.MIN_VALUE);
                String sessiond = sp.getString("d", "");
                int sessione = sp.getInt("e", Integer.MIN_VALUE);
                String sessionf = sp.getString("f", "");
                String sessiong = sp.getString("g", "");

                Logger.log("-------取出SDK Session-------");

                try {
                    if (!sessiona.equals("")) {
                        s.put("a", sessiona);
                    }
                    if (!sessionb.equals("")) {
                        s.put("b", sessionb);
                    }
                    if (sessionc != Integer.MIN_VALUE) {
                        s.put("c", sessionc);
                    }
                    if (!sessiond.equals("")) {
                        s.put("d", sessiond);
                    }
                    if (sessione != Integer.MIN_VALUE) {
                        s.put("e", sessione);
                    }
                    if (!sessionf.equals("")) {
                        s.put("f", sessionf);
                    }
                    if (!sessiong.equals("")) {
                        s.put("g", sessiong);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return s;
    }

    public static String getSessionD(Context context) {
        String value = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "csdksession", Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getString("d", "");
            }
        }

        return value;
    }

    public static int getSessionE(Context context) {
        int value = Integer.MIN_VALUE;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "csdksession", Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getInt("e", value);
            }
        }

        return value;
    }

    public static String getSessionF(Context context) {
        String value = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "csdksession", Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getString("f", "");
            }
        }

        return value;
    }

    /**
     * Writes the same markers the getters return for a missing entry, so afterwards every getter
     * and exportSession behave as if nothing had been stored; commit writes to disk before
     * returning.
     */
    public static void clearSession(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    "csdksession", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();

                editor.putString("a", "");
                editor.putString("b", "");
                editor.putInt("c", Integer.MIN_VALUE);
                editor.putString("d", "");
                editor.putInt("e", Integer.MIN_VALUE);
                editor.putString("f", "");
                editor.putString("g", "");
                editor.commit();
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject s = new JSONObject();

        return s;
    }

    @Override
    public void fromJson(JSONObject json) {
        // A response without a "Session" object, or a null LoginApi.context, leaves the stored
        // session untouched.
        if (json != null) {
            JSONObject obj = (JSONObject) json.opt(getModuleName());
            if (obj != null) {
                if (LoginApi.context != null) {
                    SharedPreferences sp = LoginApi.context.getSharedPreferences(
                            "csdksession", Context.MODE_PRIVATE);
                    if (sp != null) {
                        Logger.log("-------更新SDK Session-------");
                        // Each missing field maps to its empty marker and is still written, so
                        // fromJson replaces the whole session: for {"Session":{"a":"x","c":5}} the
                        // file ends with a="x", c=5 and every other entry cleared, and
                        // exportSession then returns {"a":"x","c":5}.
                        String sessiona = obj
                                .optString("a", "").toString();
                        String sessionb = obj
                                .optString("b", "").toString();
                        int sessionc = obj
                                .optInt("c", Integer.MIN_VALUE);
                        String sessiond = obj
                                .optString("d", "").toString();
                        // optInt also converts a numeric string such as "7" to 7; a non-numeric
                        // value becomes Integer.MIN_VALUE.
                        int sessione = obj.optInt("e", Integer.MIN_VALUE);
                        String sessionf = obj
                                .optString("f", "").toString();
                        String sessiong = obj
                                .optString("g", "").toString();

                        // All seven entries go into one editor and are applied together in a
                        // single commit rather than one write per entry.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("a", sessiona);
                        editor.putString("b", sessionb);
                        editor.putInt("c", sessionc);
                        editor.putString("d", sessiond);
                        editor.putInt("e", sessione);
                        editor.putString("f", sessionf);
                        editor.putString("g", sessiong);
                        editor.commit();

                    }
                }
            }
        }
    }

    @Override
    public String getModuleName() {

        return key;
    }

    /** The logged-in account (its name), "" when nobody is logged in. */
    public static String getLoginAccount(Context context) {
        // Yields the same value as getSessionB, so it is also "" when the context is null.
        return getSessionB(context);
    }

    public static String getUserName(Context context) {
        return getLoginAccount(context);
    }

    /** The phone bound to the account, "" when none is. */
    public static String getBindPhone(Context context) {
        return getSessionD(context);
    }

    /**
     * Resolves through getBindPhone to entry d.
     */
    public static String getBindInfo(Context context) {
        return getBindPhone(context);
    }
}
