/*
 * Stand-in for iFlytek's InitListener (the iFlytek speech service is not part of this project).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
