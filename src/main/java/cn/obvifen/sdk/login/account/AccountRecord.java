/*
 * Holds one saved account in memory and converts it to and from a row of AccountDbHelper's table.
 * The stored name and password are decoded on the way in; on the way out the name is lowercased,
 * and both are encoded.
 */
package cn.obvifen.sdk.login.account;

import android.content.ContentValues;
import android.database.Cursor;

import cn.obvifen.sdk.common.utils.CryptoUtil;

public class AccountRecord {

    public String userId = "";
    public String userName = "";
    public String userPassword = "";
    /**
     * A new record defaults to valid and auto-login, both stored as 1.
     */
    public int valid = 1;
    public int autoLogin = 1;
    /**
     * 0 means unset, and toContentValues replaces it with the current time.
     */
    public long lastLoginTime = 0L;

    /**
     * Reads the cursor's current row. It returns null only for a null cursor or one past its last
     * row, so the caller moves the cursor itself.
     */
    public static AccountRecord fromCursor(Cursor cursor) {
        AccountRecord nr = null;
        if (cursor == null || cursor.isAfterLast())
            return nr;

        nr = new AccountRecord();
        nr.userId = cursor.getString(cursor.getColumnIndex(AccountDbHelper.COLUMN_USER_ID));
        nr.userName = CryptoUtil.decode(cursor.getString(cursor.getColumnIndex(AccountDbHelper.COLUMN_USER_NAME)));
        nr.userPassword = CryptoUtil.decode(cursor.getString(cursor.getColumnIndex(AccountDbHelper.COLUMN_USER_PASSWORD)));
        // A password that decodes to the text null, even with spaces around it, becomes empty,
        // which makes isIncomplete true.
        if (nr.userPassword.trim().equals("null")) {
            nr.userPassword = "";
        }
        nr.valid = Integer.valueOf(cursor.getInt(cursor.getColumnIndex(AccountDbHelper.COLUMN_IS_VALID)));
        nr.autoLogin = Integer.valueOf(cursor.getInt(cursor.getColumnIndex(AccountDbHelper.COLUMN_AUTO_LOGIN)));
        nr.lastLoginTime = cursor.getLong(cursor.getColumnIndex(AccountDbHelper.COLUMN_LAST_LOGIN_TIME));

        return nr;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(AccountDbHelper.COLUMN_USER_ID, userId);
        // The name is lowercased before encoding, matching the lookups in AccountDbHelper.
        values.put(AccountDbHelper.COLUMN_USER_NAME, CryptoUtil
                .encode(userName.toLowerCase()));
        values
                .put(AccountDbHelper.COLUMN_USER_PASSWORD,
                        CryptoUtil.encode(userPassword));
        values.put(AccountDbHelper.COLUMN_IS_VALID, valid);
        values.put(AccountDbHelper.COLUMN_AUTO_LOGIN, autoLogin);
        // A new record with lastLoginTime 0 is written with the current time in milliseconds, so
        // it comes first in the newest-first lists.
        if (lastLoginTime == 0L) {
            values.put(AccountDbHelper.COLUMN_LAST_LOGIN_TIME, Long
                    .valueOf(System.currentTimeMillis()));
        } else {
            values.put(AccountDbHelper.COLUMN_LAST_LOGIN_TIME, Long.valueOf(lastLoginTime));
        }
        return values;
    }

    /**
     * True when the name or the password is empty. AccountDbHelper refuses to insert, update or
     * check such a record.
     */
    public boolean isIncomplete() {
        return "".equals(userName) || "".equals(userPassword);
    }

    public String toString() {
        return "user_id=" + userId + " " + AccountDbHelper.COLUMN_USER_NAME
                + "=" + userName + " " + AccountDbHelper.COLUMN_USER_PASSWORD
                + "=" + userPassword + " " + AccountDbHelper.COLUMN_AUTO_LOGIN
                + "=" + autoLogin + " " + AccountDbHelper.COLUMN_IS_VALID + "="
                + valid + " " + AccountDbHelper.COLUMN_LAST_LOGIN_TIME + "="
                + lastLoginTime + "\n";
    }

}
