package cn.obvifen.sdk.common.utils;

/**
 * Process-wide state; the flag lasts only until the process ends.
 */
public class SmsConfig {
    /** Whether the last login reply offered SMS pay prices. */
    public static boolean hasSmsPrices = false;
}
