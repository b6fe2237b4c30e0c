package com.obvifen.platinfo.api;

import android.app.Application;

/**
 * The common SDK's Application; the game's ShareAppliction builds on it.
 */
public class QdCommonSDKApplication extends Application {
}
