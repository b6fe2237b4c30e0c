/*
 * Stand-in for iFlytek's RecognizerResult (the iFlytek speech service is not part of this
 * project): one result as JSON text.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
