package cn.obvifen.sdk;

/**
 * Constants of the SDK.
 */
public class QdSdkManager {
    /** The code of a login the SDK server accepted (LoginLauncher). */
    public static final int MSDN = LoginStatusListener.CODE_SUCCESS;
}
