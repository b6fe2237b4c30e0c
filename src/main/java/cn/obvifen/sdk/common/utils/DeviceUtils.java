package cn.obvifen.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import cn.obvifen.sdk.data.ContactInfo;

/**
 * The service contacts kept on the device, and the account file of older SDK versions.
 */
public class DeviceUtils {
    private static final String CONTACT_PREFS = "csdkcontact";

    /** The saved contacts, or null when none were saved. */
    public static ContactInfo getContactInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONTACT_PREFS, Context.MODE_PRIVATE);
        // Contacts count as saved only when phone is present, since saveContactInfo writes all
        // three at once.
        if (!sp.contains("phone")) {
            return null;
        }
        return new ContactInfo(sp.getString("phone", ""), sp.getString("qq", ""), sp.getString("other", ""));
    }

    public static void saveContactInfo(Context context, ContactInfo info) {
        // A null phone removes the key, so getContactInfo then reports no contacts; commit blocks
        // until the file is written.
        context.getSharedPreferences(CONTACT_PREFS, Context.MODE_PRIVATE).edit()
                .putString("phone", info.phone).putString("qq", info.qq).putString("other", info.other).commit();
    }

    /**
     * The one account older versions kept in ACCOUNT.DAT beside CAS.DAT: "name:password",
     * encrypted the same way. first is the name, second the password; null when there is none.
     */
    public static Pair<String, String> readOldAccount() {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/code/obvifen/ACCOUNT.DAT");
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, but one read may return fewer bytes, so
            // only the n bytes read are decrypted.
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            // read gives -1 for an empty file; max keeps the length at 0.
            byte[] plain = CryptoUtil.getInstance().decrypt(data, 0, Math.max(n, 0));
            String[] account = plain == null ? new String[0] : new String(plain, StandardCharsets.UTF_8).split(":");
            // Exactly one colon is required: a name or password containing ':' gives null, and so
            // does "name:" because split drops the trailing empty part.
            return account.length == 2 ? new Pair<String, String>(account[0], account[1]) : null;
        } catch (Exception e) {
            Logger.error("readOldAccount: " + e);
            return null;
        }
    }
}
