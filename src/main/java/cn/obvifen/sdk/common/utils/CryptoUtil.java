package cn.obvifen.sdk.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Encrypts the stored accounts with AesCipher. encode gives the same text for the same input, so
 * an encoded name can be looked up.
 */
public class CryptoUtil {
    private static final CryptoUtil instance = new CryptoUtil();

    public static CryptoUtil getInstance() {
        return instance;
    }

    /** Base64 of the encrypted UTF-8 text; "" when it can't be encrypted. */
    public static String encode(String text) {
        byte[] encrypted = text == null ? null : AesCipher.encrypt(text.getBytes(StandardCharsets.UTF_8));
        return encrypted == null ? "" : Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /** The text that encode was given; "" for what can't be decoded. */
    public static String decode(String encoded) {
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below and gives
            // "".
            byte[] plain = AesCipher.decrypt(Base64.decode(encoded, Base64.NO_WRAP));
            return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public byte[] encrypt(byte[] data) {
        return AesCipher.encrypt(data);
    }

    public byte[] decrypt(byte[] data, int offset, int length) {
        // An offset + length past the array end pads with zero bytes instead of failing.
        return AesCipher.decrypt(Arrays.copyOfRange(data, offset, offset + length));
    }
}
