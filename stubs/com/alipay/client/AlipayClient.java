/*
 * Stand-in for the Alipay client (billing, not part of this project). It takes the order text
 * and answers as a client whose user left without paying: "resultStatus={6001}". Only a test's own
 * call (answerForTest) makes it answer another status, such as 9000 (paid).
 */
package com.alipay.client;

import android.app.Activity;

public class AlipayClient {
    private static String testStatus = null;

    public static void answerForTest(String resultStatus) {
        testStatus = resultStatus;
    }

    /** The result text for the order, in the client's "resultStatus={..};memo={..};result={..}" form. */
    public static String pay(Activity activity, String orderText) {
        String status = testStatus != null ? testStatus : "6001";
        return "resultStatus={" + status + "};memo={" + ("6001".equals(status) ? "用户中途取消" : "")
                + "};result={" + orderText + "}";
    }
}
