/*
 * Keeps a list of accounts in one file on external storage, usable only when storage is mounted.
 * The file holds comma-separated entries of the form username:password:valid:lastLoginTime, and
 * the whole text goes through CryptoUtil's encrypt before writing and decrypt after reading.
 * saveAccount reads the full list with loadAccounts, merges one account into it by name, sorts by
 * login time and rewrites the file. getOldAccount reads a single name and password from
 * DeviceUtils instead.
 */
package cn.obvifen.sdk.login.account;

import android.os.Environment;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cn.obvifen.sdk.common.utils.CryptoUtil;
import cn.obvifen.sdk.common.utils.DeviceUtils;
import cn.obvifen.sdk.common.utils.Logger;

public class LocalAccountStore {
    /**
     * These are the values stored in LocalAccount.valid, and loadAccounts(true) keeps only entries
     * equal to validFlag.
     */
    public static int validFlag = 1;
    public static int invalidFlag = 0;

    /**
     * Returns an empty LocalAccount, blank and therefore incomplete, when DeviceUtils has nothing.
     * Otherwise it returns the name and password taken as is, without lowercasing.
     */
    public static LocalAccount getOldAccount() {
        Pair pair = DeviceUtils.readOldAccount();

        LocalAccount oldAccount = new LocalAccount();
        if (pair != null) {
            oldAccount.username = (String) pair.first;
            oldAccount.password = (String) pair.second;
            Logger.debug("getOldAccount(...) - ", "Account from old account file");
        }

        return oldAccount;
    }

    /**
     * Returns an empty list when storage is unmounted or the file is missing or empty. With
     * validOnly true, entries whose valid field differs from validFlag are dropped.
     */
    public static ArrayList loadAccounts(boolean validOnly) {
        ArrayList accounts = new ArrayList();
        if (!"mounted".equals(Environment.getExternalStorageState()))
            return accounts;
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                + "/Android/data/code/obvifen/CAS.DAT");
        if (!file.exists())
            return accounts;

        int length = (int) file.length();
        if (length == 0)
            return accounts;
        // The buffer is 10 bytes larger than the file and is filled by a single read call. Only
        // the count of bytes actually read is decrypted.
        byte data[] = new byte[length + 10];
        try {
            FileInputStream input = new FileInputStream(file);
            int read = input.read(data, 0, data.length);

            if (read != -1) {
                data = CryptoUtil.getInstance().decrypt(data, 0, read);
                String text = new String(data, "utf-8");
                if (text != null && !"".equals(text)) {
                    // Entries are separated by "," and hold "username:password:valid:lastLoginTime"
                    String entries[] = text.split(",");
                    if (entries != null && entries.length > 0) {
                        for (int j = 0; j < entries.length; j++) {
                            // An entry with fewer than four fields, or with non-numeric numbers,
                            // throws. The catch then ends the loop, but the accounts parsed before
                            // it are still returned.
                            String fields[] = entries[j].split(":");
                            LocalAccount account = new LocalAccount();
                            account.username = fields[0];
                            account.password = fields[1];
                            // Follows the same rule as AccountRecord.fromCursor: a stored password
                            // of the text null reads back as empty.
                            if (account.password.trim().equals("null"))
                                account.password = "";
                            account.valid = Integer.parseInt(fields[2]);
                            account.lastLoginTime = Long.parseLong(fields[3]);
                            if (validOnly) {
                                if (account.valid == validFlag) {
                                    accounts.add(account);
                                    Logger.debug("getLocalAccountsAsArrayList(valid) - username=" + account.username);
                                }
                            } else {
                                accounts.add(account);
                                Logger.debug("getLocalAccountsAsArrayList(all) - username=" + account.username);
                            }
                        }
                    }
                }
            }
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * Does nothing when storage is unmounted or the account is null or incomplete. An existing
     * entry with the same name, ignoring case, gets the new password and validity, and takes the
     * new login time only when that time is non-zero; otherwise a new entry is appended.
     */
    public static void saveAccount(LocalAccount account) {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            Logger.debug("Sd Card is not present");
            return;
        }
        if (account == null)
            return;
        if (account.isIncomplete())
            return;

        String username = account.username.toLowerCase();
        String password = account.password;
        int valid = account.valid;
        long lastLoginTime = account.lastLoginTime;
        // Loads every entry, valid or not, so rewriting the file keeps invalid entries as well.
        ArrayList accounts = loadAccounts(false);
        boolean found = false;

        for (int j = 0; j < accounts.size(); j++) {
            LocalAccount stored = (LocalAccount) accounts.get(j);

            if (!stored.username.equalsIgnoreCase(username))
                continue;
            stored.valid = valid;
            stored.password = password;
            if (lastLoginTime != 0L)
                stored.lastLoginTime = lastLoginTime;
            found = true;
            break;
        }
        if (!found) {
            accounts.add(new LocalAccount(username, password, valid, lastLoginTime));
        }
        // Sorts with LocalAccount.compareTo, so the file lists the oldest login first and the
        // newest last.
        Collections.sort(accounts);
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                    + "/Android/data/code/obvifen/CAS.DAT");
            File folder = file.getParentFile();
            if (!folder.exists())
                folder.mkdirs();
            // The old file is deleted and a new one created before anything is written.
            if (file.exists())
                file.delete();
            file.createNewFile();
            FileOutputStream output = new FileOutputStream(file);
            String content = "";
            int k = 0;

            // Puts a comma after every entry except the last, so two accounts give
            // a:p:1:100,b:q:0:200.
            while (k < accounts.size())
                if (k == accounts.size() - 1) {
                    LocalAccount stored = (LocalAccount) accounts.get(k);
                    content = (new StringBuilder()).append(content).append(stored.username).append(":").append(stored.password).append(":").append(stored.valid).append(":").append(stored.lastLoginTime).toString();
                    k++;
                } else {
                    LocalAccount stored = (LocalAccount) accounts.get(k);
                    content = (new StringBuilder()).append(content).append(stored.username).append(":").append(stored.password).append(":").append(stored.valid).append(":").append(stored.lastLoginTime).append(",").toString();
                    k++;
                }
            Logger.debug("updateLocalAccounts(...) accounts= " + accounts.size());
            byte data[] = content.getBytes("utf-8");
            output.write(CryptoUtil.getInstance().encrypt(data));
            output.flush();
            output.close();
        } catch (Exception exception) {
            // Errors are only logged, and the caller gets no result to check.
            Logger.debug(exception.getLocalizedMessage());
        }
    }
}
