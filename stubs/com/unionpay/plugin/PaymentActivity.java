/*
 * Stand-in for the UnionPay payment plug-in (billing, not part of this project): started for a
 * result with a trade number, it ends at once with "pay_result" = "cancel", as when the user leaves
 * the plug-in without paying. Only a test's own call (answerForTest) makes it answer otherwise,
 * such as "success".
 */
package com.unionpay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final int REQUEST_CODE = 10;
    private static String testAnswer = null;

    public static void answerForTest(String payResult) {
        testAnswer = payResult;
    }

    /** mode "00" is release, "01" test. */
    public static void start(Activity activity, String tn, String mode) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        String answer = tn == null || tn.isEmpty() ? "fail" : testAnswer != null ? testAnswer : "cancel";
        setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
        finish();
    }
}
