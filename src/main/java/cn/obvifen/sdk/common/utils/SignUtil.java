package cn.obvifen.sdk.common.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request signature ("ticket"): MD5, in lower-case hex, of the parameters sorted by name as
 * "name=value" joined by "&", followed by "&key=" and the key. The ticket itself and null values
 * are left out.
 */
public class SignUtil {

    public static String sign(Map params, String key) {
        StringBuilder text = new StringBuilder();
        // TreeMap orders by the keys' natural order, so all keys must be mutually comparable; a
        // null key throws.
        for (Object o : new TreeMap<Object, Object>(params).entrySet()) {
            Map.Entry e = (Map.Entry) o;
            // e.g. {b=2, a=1, ticket=x} with key k signs "a=1&b=2&key=k".
            if (e.getValue() != null && !"ticket".equals(e.getKey())) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append("key=").append(key);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the ticket is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
