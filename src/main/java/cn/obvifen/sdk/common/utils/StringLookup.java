package cn.obvifen.sdk.common.utils;

import android.content.Context;

/**
 * The text of a string resource. getString, lookup and resolve are one lookup under three names.
 */
public class StringLookup {

    public static String getString(Context context, int id) {
        // Throws Resources.NotFoundException for an unknown id, including the 0 of a failed
        // ResUtil lookup.
        return context.getResources().getString(id);
    }

    public static String lookup(Context context, int id) {
        return getString(context, id);
    }

    public static String resolve(Context context, int id) {
        return getString(context, id);
    }
}
