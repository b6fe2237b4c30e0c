package cn.obvifen.sdk.pay;

import cn.obvifen.sdk.pay.entity.PayCallbackInfo;

/**
 * The game's pay callback.
 */
public interface QdPayCallback {
    /**
     * Receives the payment's outcome; see PayCallbackInfo for the status codes.
     */
    void onPayFinish(PayCallbackInfo info);
}
