package cn.obvifen.sdk;

/**
 * The game's login callback: ret 0 "success" with the result, -2 "quit" with null.
 */
public interface QdLoginCallback {
    /**
     * Check ret before reading result; only 0 carries a result.
     */
    void callback(int ret, String msg, QdLoginResult result);
}
