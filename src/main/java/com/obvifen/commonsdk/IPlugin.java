package com.obvifen.commonsdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * A plug-in of the common SDK. The SDK creates it, calls onCreate with the plug-in's parameters,
 * then hands it the game's events; a plug-in overrides the events it wants.
 */
public abstract class IPlugin {
    public abstract String getVersion();

    public abstract String getName();

    public abstract String getDescription();

    public abstract int getType();

    /**
     * The SDK calls this once, before any of the event methods.
     */
    public abstract void onCreate(Activity context, BinderLayer binder, Map<String, String> params);

    /**
     * The event methods are empty by default, so overriding them is optional.
     */
    public void preLogin() {
    }

    public void loginSucc() {
    }

    public void onEnterServer(Map<String, Object> map) {
    }

    public void onCreateRole(Map<String, Object> map) {
    }

    public void onLevelUp(Map<String, Object> map) {
    }

    public void paySucc(Bundle bundle) {
    }
}
