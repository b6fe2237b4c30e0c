/*
 * Each getter passes one resource type ("id", "layout", "string", "drawable", "anim" or "style")
 * to getIdentifier, which searches the calling context's own package.
 */
package cn.obvifen.sdk.common.utils;

import android.content.Context;

/**
 * Looks a resource id up by its name in the host app's package, so the SDK needs no R class.
 */
public class ResUtil {

    public static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists, so a
        // misspelt name gives 0 rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }
}
