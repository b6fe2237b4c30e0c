/*
 * Decides at startup whether to ask for the external storage write permission, keeping its state
 * as strings in a private SharedPreferences file named PermissionDialog. init stores the context
 * and steps a countdown under count_items. Once that countdown reads 0, the all_items switch can
 * stop the flow. Otherwise checkPermissions either shows ConfirmDialog, whose listener calls
 * requestPermissions, or passes a made-up all-granted result straight to PermissionCallback.
 * permissionDenied offers a ChoiceDialog that opens the app's system settings, and
 * permissionResumeInit reruns init once when the ChoiceDialog flag is set; several methods cast
 * the context to Activity, so they need one.
 */
package com.obvifen.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.obvifen.x3dgame.lib.X3DListener;
import com.obvifen.x3dgame.lib.X3DResUtil;

/**
 * All members are static, so the helper is used without an instance, and mContext holds whatever
 * context init last received.
 */
public class PermissionHelper {

    private static final String TAG = "Permissions";
    /**
     * Set on each init call; the checkPermissions call and string lookups in init read it instead
     * of the parameter, which is the same object.
     */
    private static Context mContext;

    // check the storage permission, gated by a countdown and the all_items switch
    public static void init(final Context context) {

        // Below API 23 init only logs, so nothing is asked and PermissionCallback is not called.
        mContext = context;

        // API Level 23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            Log.e(TAG, "buildsdkver<23");
        else {
            // countdown stored under "count_items"; once it reaches 0 the all_items switch decides
            String count = readPreferences(context, "count_items");

            // Countdown trace: no value writes "3" and still goes on to ask; later calls turn "3"
            // into "2", then "1", then "0", asking each time. Only when "0" is read does the
            // all_items switch decide, and "0" never reaches the decrement branch, so the count
            // stays at 0.
            if (count == null || count.equals(""))
                writePreferences(context, "count_items", "3");   // default countdown
            else if (count.equals("0")) {
                // getPreferenceStatus stores YES for a missing all_items key, so the switch stays
                // on until NO is stored under that key.
                boolean isOn = getPreferenceStatus(context, "all_items");
                // all_items == NO, return and do not start the dialog
                if (!isOn) {
                    Log.e(TAG, "The switch status for batch-permission-dialog has been set to OFF");
                    return;
                }
            } else {
                // reduce count by 1
                try {
                    // A non-numeric count makes Integer.valueOf throw; the catch only logs, the
                    // bad value stays stored, and the flow still reaches checkPermissions.
                    int count_int = Integer.valueOf(count);
                    count_int--;
                    writePreferences(context, "count_items", "" + count_int);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Write preference error");
                }
            }

            // The request code comes back to the permission callback. The last argument is the
            // preference key that checkPermissions reads to see if it may ask.
            checkPermissions(
                    mContext,
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    mContext.getString(X3DResUtil.getStringId(mContext, "permission.WRITE_EXTERNAL_STORAGE.title")),
                    mContext.getString(X3DResUtil.getStringId(mContext, "permission.WRITE_EXTERNAL_STORAGE.desc")),
                    PermissionCallback.BATCH_WRITE_EXTERNAL_STORAGE,
                    "permission.WRITE_EXTERNAL_STORAGE"
                    );
        }
    }

    // read, write preferences
    public static String readPreferences(Context context, String item) {
        // Every preference helper opens the same PermissionDialog file through the application
        // context, so values are shared across activities; a missing key reads as an empty string.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE);
        String getInfo = sharedPreferences.getString(item, "");
        return getInfo;
    }
    public static void writePreferences(Context context, String item, String value) {

        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(item, value);
        // commit writes synchronously before returning; its boolean success result is ignored here
        // and in the other writers.
        editor.commit();
    }

    // get, set permission preference status: YES or NO
    public static boolean getPreferenceStatus(Context context, String item) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE);
        String getInfo = sharedPreferences.getString(item, "");
        // A missing or empty value counts as YES and YES is stored, so the first read of any
        // switch turns it on.
        if (getInfo == null || getInfo.equals("")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(item, "YES");
            editor.commit();

            return true;
        } else {
            // Only the exact text YES, ignoring surrounding spaces, counts as on; NO, yes or any
            // other text is off.
            return getInfo.trim().equals("YES") ? true : false;
        }
    }
    public static void setPreferenceStatus(Context context, String item, boolean isOn) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isOn) {
            editor.putString(item, "YES");
            editor.commit();
        } else {
            editor.putString(item, "NO");
            editor.commit();
        }
    }

    // new dialog starts to ask for permission
    public static void getPermissions(final Context mContext, final String permissionName,
                                      final String title, final String content, final int callback) {
        // Below API 23 nothing happens, not even a callback. The request code callback is handed
        // to requestPermissions, and the request runs inside the listener, only if ConfirmDialog
        // invokes x3dCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG, "get " + permissionName + " dialog begins");
            X3DListener informListener = new X3DListener() {
                @Override
                public void x3dCallback() {
                    Log.d(TAG, "will start requiring " + permissionName);
                    ((Activity) mContext).requestPermissions(new String[]{permissionName}, callback);
                }
            };
            ConfirmDialog.start(mContext, informListener, title, content);
        }
    }

    // get permission
    public static void checkPermissions(final Context mContext, final String permissionName,
                                        final String title, final String content, final int callback,
                                        final String code) {
        // code is a preference key; reading it through getPreferenceStatus also stores YES if it
        // was missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = mContext.checkSelfPermission(permissionName);
            Log.e(TAG, "Check " + permissionName + " result: " +  ret);

            boolean canAsk = getPreferenceStatus(mContext, code);

            // Asks only when the permission is missing and the key's switch is on; a granted
            // permission and a switched-off key both take the else branch.
            if (ret != PackageManager.PERMISSION_GRANTED && canAsk) {
                Log.d(TAG, permissionName + " is not granted: start requiring");
                getPermissions(mContext, permissionName, title, content, callback);
            } else {
                // Both entries equal PERMISSION_GRANTED (0) and the permissions array is null, so
                // PermissionCallback sees a granted result even when the switch, not the system,
                // skipped the request.
                int[] grantResults = {0, 0}; // fake result
                PermissionCallback.getPermissions(mContext, callback, null, grantResults);
            }
        }
    }

    // permission check that requests directly, without the confirm dialog
    public static void checkPermissionsMute(final Context mContext, final String permissionName, final int callback) {
        // Requests with no ConfirmDialog, and only when the permission is missing and
        // shouldShowRequestPermissionRationale is true, which holds after an earlier refusal but
        // not before the first ask. Every other case reaches the synthetic granted result below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ret = mContext.checkSelfPermission(permissionName);
            Log.e(TAG, "Check " + permissionName + " result: " +  ret);

            if (ret != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, permissionName + " is not granted: start requiring");
                if (((Activity) mContext).shouldShowRequestPermissionRationale(permissionName)) {
                    Log.d(TAG, "will start requiring " + permissionName);
                    ((Activity) mContext).requestPermissions(new String[]{permissionName}, callback);
                    // Returning here keeps the synthetic result from being sent while the real
                    // request is pending.
                    return;
                }
            }

            int[] grantResults = {0, 0}; // fake result
            PermissionCallback.getPermissions(mContext, callback, null, grantResults);
        }
    }

    // get permission status
    public static int getPermissionStatus(final Context mContext, final String permissionName,
                                          final boolean askIfNotGranted) {
        // PackageManager.PERMISSION_DENIED: -1;
        // PackageManager.PERMISSION_GRANTED: 0;
        int ret = PackageManager.PERMISSION_GRANTED;
        // Below API 23 this returns PERMISSION_GRANTED untouched. The value returned is the state
        // before any request made below, not that request's outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ret = mContext.checkSelfPermission(permissionName);
            Log.d(TAG, "Check " + permissionName + " result: " +  ret);
            // ret = 0 : permission granted
            // ret = -1: permission denied

            if (ret != PackageManager.PERMISSION_GRANTED && askIfNotGranted) {
                Log.d(TAG, permissionName + " is negative");
                // need to ask again
                if (((Activity) mContext).shouldShowRequestPermissionRationale(permissionName)) {
                    Log.e(TAG, "will start requiring " +  permissionName);
                    // continue to start requiring
                    int callback = PermissionCallback.permissionMap(permissionName);
                    // Drops the first 8 characters, "android.", so android.permission.CAMERA gives
                    // permission.CAMERA. That form names the .title and .desc string resources and
                    // is the preference key checkPermissions reads.
                    String permission = permissionName.substring(8);
                    checkPermissions(
                            mContext,
                            permissionName,
                            mContext.getString(X3DResUtil.getStringId(mContext, permission + ".title")),
                            mContext.getString(X3DResUtil.getStringId(mContext, permission + ".desc")),
                            callback,
                            permission
                    );
                } else {
                    // Without the rationale flag nothing is asked and the denied status is simply
                    // returned.
                    Log.e(TAG, "will not start requiring " +  permissionName + " since system said no");
                }
            }
        }
        return ret;
    }

    // show dialog to open app system settings
    public static void permissionDenied(final Context mContext, String title, String text, boolean showSign) {
        // Below API 23 no dialog is shown; showSign is passed through to ChoiceDialog unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            X3DListener choiceListener = new X3DListener() {
                @Override
                public void x3dCallback() {
                    // The app details settings intent is built inside the listener, from a URI
                    // such as package: followed by this app's package name, so it is created only
                    // when ChoiceDialog invokes it.
                    String packageName = mContext.getPackageName();
                    Uri packageURI = Uri.parse("package:" + packageName);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    mContext.startActivity(intent);
                }
            };
            ChoiceDialog.start(mContext, choiceListener, title, text, showSign);
        }
    }

    // check permission if return from system settings
    public static void permissionResumeInit(final Context context) {
        // The flag is cleared before init is posted so a later resume does not rerun the check;
        // init then runs on the Activity's UI thread.
        if (ChoiceDialog.resumeFromChoiceDialog) {
            Log.d(TAG, "Run permission checking on resume from ChoiceDialog");
            ChoiceDialog.resumeFromChoiceDialog = false;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionHelper.init(context);
                }
            });
        }
    }

    // commits an empty edit to the package-named preferences
    public static void initGetDeviceInfo(final Context context) {

        // Uses a preferences file named after the package, not the shared PermissionDialog file,
        // and commits an edit that holds no changes.
        android.content.SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.commit();
    }
}
