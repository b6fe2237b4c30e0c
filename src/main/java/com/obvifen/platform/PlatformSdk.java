package com.obvifen.platform;

import android.app.Activity;
import android.os.Bundle;

import com.obvifen.x3dgame.lib.IQdSDKAbstract;

/**
 * The bridge from the game (PlatformHelper) to the platform SDK cn.obvifen.sdk. PlatformHelper.init
 * never calls _Qdinit, so the set-up happens in the constructor.
 */
public class PlatformSdk extends IQdSDKAbstract {
    /** The game activity's saved state, set by MainActivity before the SDK is made. */
    public static Bundle mActivityInstanceState;

    private final Activity mActivity;

    public PlatformSdk(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String _QdgetChannelId() {
        return PlatformConfig.ChanelID;
    }

    @Override
    public String _QdgetPlatformAppId() {
        return PlatformConfig.AppID;
    }
}
