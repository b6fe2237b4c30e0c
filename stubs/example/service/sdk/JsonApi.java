/*
 * Part of the SDK server stand-in (see SdkServer): the JSON API that RequestType names
 * (/json/<name>, and /test/json/<name> for pay). A request is one JSON object of modules; the reply
 * carries "Result" {a: code, b: message}, the whole "Session" {a uid, b account, c login type,
 * d bound phone, e state, f token, g e-mail} when a user is known, and the call's own module.
 */
package example.service.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.obvifen.sdk.common.utils.SignUtil;

final class JsonApi {
    /** The base info of the game login (BaseInfoStore's keys). */
    static final Map<String, Object> BASE_INFO = Map.of(
            "a", "4008001234", "b", "80012345", "c", "service@sdk.service.example",
            "d", "10690001", "e", "ZHMM", "f", "http://sdk.service.example/pages/terms.html",
            "g", "http://sdk.service.example/pages/bbs.html", "h", 1,
            "m", "http://sdk.service.example/pages/service.html", "n", "梦之谷");

    /** token -> account of a session */
    static final Map<String, SdkServer.Account> sessions = new ConcurrentHashMap<String, SdkServer.Account>();
    /** phone -> SMS code sent to it */
    static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

    private JsonApi() {
    }

    static String answer(String name, JSONObject body) throws JSONException {
        JSONObject reply = new JSONObject();
        SdkServer.Account user = sessionUser(body.optJSONObject("Session"));
        switch (name) {
            case "game_login":
                reply.put("BaseInfo", new JSONObject(BASE_INFO));
                return ok(reply, null);
            case "valid_user":
                return user == null ? fail(reply, 1, "session_invalid") : ok(reply, user);
            case "user_login": {
                JSONObject in = body.getJSONObject("UserLogin");
                SdkServer.Account account = SdkServer.accounts.get(in.optString("a").toLowerCase());
                if (account == null) {
                    return fail(reply, 2, "empty_user");
                }
                if (!account.password.equals(in.optString("b"))) {
                    return fail(reply, 3, "err_user_or_err_pwd");
                }
                reply.put("UserLoginResp", signed("1", account).put("e", ""));
                return ok(reply, account);
            }
            case "user_register": {
                JSONObject in = body.getJSONObject("UserReg");
                String account = in.optString("a").toLowerCase();
                if (account.isEmpty() || in.optString("b").isEmpty()) {
                    return fail(reply, 4, "param_error");
                }
                if (SdkServer.accounts.containsKey(account)) {
                    return fail(reply, 5, "simple_plat_user_name");
                }
                SdkServer.Account made = SdkServer.create(account, in.optString("b"));
                reply.put("UserRegResp", signed(made.uid, made));
                return ok(reply, made);
            }
            case "one_key_game": {
                SdkServer.Account made = SdkServer.create(SdkServer.freeName(), SdkServer.token(8));
                JSONObject data = signed(body.getJSONObject("Sdk").optString("b"), made);
                reply.put("OneKeyGameResp", new JSONObject().put("a", data.get("a")).put("b", token(made))
                        .put("c", made.name).put("d", data.get("b")).put("e", data.get("c")));
                return ok(reply, made);
            }
            case "generate_account":
                reply.put("GenerateAccountResp", new JSONObject().put("a", SdkServer.freeName()));
                return ok(reply, null);
            case "modify_password": {
                JSONObject in = body.getJSONObject("UpdatePwd");
                SdkServer.Account account = SdkServer.accounts.get(in.optString("a").toLowerCase());
                if (user == null || account != user) {
                    return fail(reply, 1, "session_invalid");
                }
                if (!account.password.equals(in.optString("b"))) {
                    return fail(reply, 3, "err_user_or_err_pwd");
                }
                account.password = in.optString("c");
                return ok(reply, account);
            }
            case "verify_code": {
                String phone = body.getJSONObject("VerifyCode").optString("a");
                if (!phone.matches("1[0-9]{10}")) {
                    return fail(reply, 6, "phone_error");
                }
                smsCodes.put(phone, String.valueOf(100000 + SdkServer.random.nextInt(900000)));
                return ok(reply, null);
            }
            case "bind_phone": {
                JSONObject in = body.getJSONObject("BindInfo");
                if (user == null) {
                    return fail(reply, 1, "session_invalid");
                }
                String phone = in.optString("a");
                if (!in.optString("c").equals(smsCodes.get(phone))) {
                    return fail(reply, 7, "code_error");
                }
                smsCodes.remove(phone);
                user.phone = in.optInt("d") == 1 ? phone : "";
                return ok(reply, user);
            }
            case "pay_list":
                if (user == null) {
                    return fail(reply, 1, "session_invalid");
                }
                reply.put("ChargeStyleResp", new JSONObject().put("a", "<p>请选择支付方式，到账后道具自动发放。</p>")
                        .put("b", new JSONArray().put(new JSONObject().put("a", 1).put("b", "支付宝"))
                                .put(new JSONObject().put("a", 3).put("b", "银联"))
                                .put(new JSONObject().put("a", 2).put("b", "财付通"))
                                .put(new JSONObject().put("a", 4).put("b", "神州付")).toString()));
                return ok(reply, user);
            case "charge": {
                if (user == null) {
                    return fail(reply, 1, "session_invalid");
                }
                JSONObject pay = body.optJSONObject("Pay");
                if (body.has("TelecomPay")) {
                    String order = Billing.order(Map.of("ac", "telecom_charge", "userName", user.name,
                            "money", String.valueOf(body.getJSONObject("TelecomPay").optInt("e"))));
                    reply.put("ChargeResp", new JSONObject().put("a", order).put("m", "ok"));
                    return ok(reply, user);
                }
                JSONObject charge = body.optJSONObject("Charge");
                String order = charge != null ? charge.optString("a") : pay == null ? "" : pay.optString("a");
                if (!Billing.orders.containsKey(order)) {
                    return fail(reply, 9, "no_order");
                }
                return Billing.isPaid(order) ? ok(reply, user) : fail(reply, 8, "unpaid");
            }
            case "account_verify_code":
                reply.put("LoginVerifyCode", new JSONObject().put("a",
                        "http://sdk.service.example/captcha/" + SdkServer.token(6) + ".png"));
                return ok(reply, user);
            default:
                return fail(reply, 404, "unknown_request");
        }
    }

    private static SdkServer.Account sessionUser(JSONObject session) {
        return session == null ? null : sessions.get(session.optString("f"));
    }

    private static String token(SdkServer.Account account) {
        String token = SdkServer.token(32);
        sessions.put(token, account);
        return token;
    }

    /** a, then b a timestamp and c its signature (SignUtil over a and b, with the server's key). */
    private static JSONObject signed(String a, SdkServer.Account account) throws JSONException {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        return new JSONObject().put("a", a).put("b", Long.parseLong(ts))
                .put("c", SignUtil.sign(Map.of("a", a, "b", ts, "uid", account.uid), String.valueOf(SdkServer.signKey)));
    }

    private static String ok(JSONObject reply, SdkServer.Account user) throws JSONException {
        reply.put("Result", new JSONObject().put("a", 0).put("b", "ok"));
        if (user != null) {
            reply.put("Session", new JSONObject().put("a", user.uid).put("b", user.name).put("c", 1)
                    .put("d", user.phone).put("e", user.phone.isEmpty() ? 0 : 1).put("f", token(user)).put("g", user.email));
        }
        return reply.toString();
    }

    private static String fail(JSONObject reply, int code, String message) throws JSONException {
        return reply.put("Result", new JSONObject().put("a", code).put("b", message)).toString();
    }
}
