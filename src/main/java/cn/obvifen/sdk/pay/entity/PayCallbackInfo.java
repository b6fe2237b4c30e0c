package cn.obvifen.sdk.pay.entity;

/**
 * The outcome of a payment: statusCode 0 paid (or, for cards, submitted), -1 failed or left.
 */
public class PayCallbackInfo {
    public int statusCode;
    public int money;
    public String desc;

    @Override
    public String toString() {
        // A null desc prints as "null".
        return "PayCallbackInfo{statusCode=" + statusCode + ", money=" + money + ", desc=" + desc + "}";
    }
}
