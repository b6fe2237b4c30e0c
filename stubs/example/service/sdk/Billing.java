/*
 * Part of the SDK server stand-in (see SdkServer): charge.php and the pages of a pay channel. It
 * makes the order for alipay_charge (the order text), tenpay_charge (the URL of a pay page that
 * reports its result through the JS bridge) and upmp_charge (a trade number). Billing answers
 * unpaid: the Tenpay page reports "fail", the card gateway code 104 (card or password refused).
 * Only a test's own call (payForTest, cardGatewayForTest) changes that.
 */
package example.service.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Billing {
    /** order id -> the charge.php parameters it was made from */
    static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
    static volatile boolean payAll = false;
    static volatile int cardGateway = 104;

    private Billing() {
    }

    static String charge(Map<String, String> form) throws JSONException {
        String ac = String.valueOf(form.get("ac"));
        int money;
        try {
            money = Integer.parseInt(form.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            return SdkServer.result(-1, "param_error");
        }
        String order = order(form);
        switch (ac) {
            case "alipay_charge":
                return SdkServer.result(0, "out_trade_no=\"" + order + "\"&subject=\"" + form.get("productId")
                        + "\"&total_fee=\"" + money + "\"&notify_url=\"http://sdk.service.example/api/notify.php\"");
            case "tenpay_charge":
                return SdkServer.result(0, new JSONObject().put("url", "sdk.service.example/pay/tenpay.html?order=" + order).toString());
            case "upmp_charge":
                return SdkServer.result(0, new JSONObject().put("tn", order).toString());
            case "card_charge":
                if (form.get("cardNo") == null || form.get("cardPwd") == null) {
                    return new JSONObject().put("code", -1).put("message", 917).toString();
                }
                return new JSONObject().put("code", cardGateway == 200 ? 0 : -1).put("message", cardGateway).toString();
            default:
                orders.remove(order);
                return SdkServer.result(-1, "unknown_action");
        }
    }

    /** A new order made from the given parameters; its id. */
    static String order(Map<String, String> form) {
        String order = "QD" + System.currentTimeMillis() + SdkServer.token(4);
        orders.put(order, form);
        return order;
    }

    static boolean isPaid(String order) {
        return orders.containsKey(order) && payAll;
    }

    /** The Tenpay page of an order: it hands "success" or "fail" to the app's JS bridge. */
    static String tenpayPage(String order) {
        String result = isPaid(order) ? "success" : "fail";
        return "<html><body><p>订单 " + order + "</p><script>window.ObvifenSdk.a('" + result + "');</script></body></html>";
    }
}
