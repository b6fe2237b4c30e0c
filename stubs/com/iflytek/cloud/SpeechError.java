/*
 * Stand-in for iFlytek's SpeechError (the iFlytek speech service is not part of this project).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String message) {
        super(message);
    }
}
