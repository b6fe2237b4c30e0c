/*
 * Stand-in for the Android support library's ContextCompat (not part of this project): hands the
 * permission check on to the framework.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23 here, unlike the support library, which checks by pid and uid on any level.
        return context.checkSelfPermission(permission);
    }
}
