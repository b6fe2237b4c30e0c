/*
 * Reads the payment status out of the Alipay result text by splitting it at semicolons.
 */
package cn.obvifen.sdk.pay.alipay;

/**
 * The Alipay client's result text, "resultStatus={9000};memo={...};result={...}": its status.
 */
class AlipayResult {
    String resultStatus = "";

    AlipayResult(String raw) {
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // Example: resultStatus={9000} gives 9000; a later matching part would overwrite
                // an earlier one.
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }
}
