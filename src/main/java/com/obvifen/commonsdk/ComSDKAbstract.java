package com.obvifen.commonsdk;

/**
 * The common SDK's state that plug-ins read.
 */
public abstract class ComSDKAbstract {
    /** The uid of the logged-in user, set by the SDK on a login. */
    public static String UID = null;
}
