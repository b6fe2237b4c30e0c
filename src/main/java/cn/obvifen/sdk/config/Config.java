package cn.obvifen.sdk.config;

public class Config {
    /** Shows the third-party login block with its QQ button. */
    public static boolean debugMode = false;
    /** Shows the third-party login block with its Sina button. */
    public static boolean initialized = false;
}
