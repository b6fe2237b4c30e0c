/*
 * Encrypts and decrypts byte arrays with AES through two Cipher objects that the static
 * initializer builds once from a fixed class-level key. Both methods return null instead of
 * throwing when the cipher call fails.
 */
package cn.obvifen.sdk.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static Cipher encryptor;
    private static Cipher decryptor;
    private static String key = "AES_KEY_16_BYTES";

    public static String encryptTag = "en";
    public static String decryptTag = "de";

    static {
        try {
            // The key length in bytes equals the string's character count under ASCII, and AES
            // accepts only 16, 24 or 32.
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encryptor = cipher;
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decryptor = cipher;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the initializer failed, decryptor is null; the resulting NullPointerException is caught
     * here too, so callers get null.
     */
    public static byte[] decrypt(byte[] content) {


        try {
            return decryptor.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] encrypt(byte[] content) {


        try {
            return encryptor.doFinal(content);
        } catch (Exception e) {

        }

        return null;
    }
}
