package cn.obvifen.sdk.common.utils;

public class StringUtils {

    /** The text between the first start marker and the next end marker (or the end); null if none. */
    public static String extractValue(String src, String startMarker, String endMarker) {
        int start = src == null ? -1 : src.indexOf(startMarker);
        if (start < 0) {
            return null;
        }
        // The end marker is searched for only after the start marker.
        start += startMarker.length();
        int end = src.indexOf(endMarker, start);
        // e.g. src "a=1;b=2", start "b=", end ";" gives "2".
        return end < 0 ? src.substring(start) : src.substring(start, end);
    }
}
