/*
 * Stand-in for iFlytek's SpeechUtility (the iFlytek cloud speech service is not part of this
 * project): a recognizer can be made only after createUtility.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
