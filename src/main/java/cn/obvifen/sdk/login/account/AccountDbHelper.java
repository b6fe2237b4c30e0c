/*
 * Stores saved login accounts in a local SQLite table, one row per account holding an encoded name
 * and password, a validity flag, an auto-login flag and the last login time. Every lookup, update
 * and delete first lowercases the given name and passes it through CryptoUtil.encode, so it
 * matches the value that AccountRecord.toContentValues writes. Rows come back as AccountRecord
 * objects. Each call opens the writable database through SQLiteOpenHelper, which creates the table
 * on first use.
 */
package cn.obvifen.sdk.login.account;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import cn.obvifen.sdk.common.utils.CryptoUtil;
import cn.obvifen.sdk.common.utils.Logger;

public class AccountDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "Obvifen_sdk";
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * database.
     */
    private static final int DB_VERSION = 10;

    /**
     * AccountRecord reads and writes rows with these column names, so changing one also means
     * changing the create statement in onCreate.
     */
    public static final String TABLE_NAME = "native";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_USER_PASSWORD = "user_password";
    public static final String COLUMN_IS_VALID = "is_valid";
    public static final String COLUMN_AUTO_LOGIN = "auto_login";
    public static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";

    public AccountDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // The if-not-exists clause lets onUpgrade reuse this statement without failing when the
        // table is already there.
        String sql = "create table if not exists "
                + TABLE_NAME
                + " ( _id integer primary key autoincrement , user_id varchar(100),user_name varchar(100),user_password varchar(100),is_valid integer, auto_login integer, last_login_time integer);";
        db.execSQL(sql);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only creates the table if it is missing. An existing table keeps its columns and rows,
        // and nothing is migrated between versions.
        onCreate(db);
    }

    public boolean deleteAllAccounts() {
        // Returns true when at least one row was removed, and false for an empty table.
        return getWritableDatabase().delete(TABLE_NAME, null,
                null) > 0;
    }

    /**
     * Returns null for a null or empty name. When no row matches it returns an AccountRecord left
     * at its defaults; otherwise the record is filled from the first matching row. A miss
     * therefore cannot be told apart from a blank record by checking for null.
     */
    public AccountRecord findAccount(String userName) {
        AccountRecord target = new AccountRecord();
        if (userName == null || "".equals(userName))
            return null;

        // Lowercasing comes before encoding, the same order toContentValues uses, so Alice and
        // alice find the same row.
        userName = userName.toLowerCase();
        userName = CryptoUtil.encode(userName);
        Cursor c = getWritableDatabase().query(TABLE_NAME, null,
                COLUMN_USER_NAME + "=?", new String[]{userName}, null,
                null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                target.autoLogin = c.getInt(c.getColumnIndex(COLUMN_AUTO_LOGIN));
                target.valid = c.getInt(c.getColumnIndex(COLUMN_IS_VALID));
                target.lastLoginTime = c.getLong(c.getColumnIndex(COLUMN_LAST_LOGIN_TIME));
                target.userId = c.getString(c.getColumnIndex(COLUMN_USER_ID));
                // Unlike AccountRecord.fromCursor, this keeps a stored password that decodes to
                // the text null as it is.
                target.userName = CryptoUtil.decode(c.getString(c.getColumnIndex(COLUMN_USER_NAME)));
                target.userPassword = CryptoUtil.decode(c.getString(c.getColumnIndex(COLUMN_USER_PASSWORD)));
            }
            c.close();
        }
        return target;
    }

    public long insertAccount(AccountRecord insertedUser) {
        // Returns the new row id. Returns -1 when the record is null or lacks a name or password,
        // when the insert fails, or when an exception is thrown.
        long id = -1;
        if (insertedUser == null || insertedUser.isIncomplete())
            return id;

        try {
            SQLiteDatabase db = getWritableDatabase();
            // user_name has no unique constraint, so inserting a name that is already stored adds
            // a second row. Call accountExists first to avoid that.
            id = db.insert(TABLE_NAME, null, insertedUser
                    .toContentValues());
            if (id > 0) {
                Logger.info("DBHelper", "DBHelper.insertNewAccount() - user_name=" + insertedUser.userName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            id = -1;
        }
        return id;
    }

    public ArrayList getValidAccounts() {
        ArrayList arraylist = new ArrayList();
        // Only rows with is_valid 1 are read, newest login first, so the first element is the most
        // recently used account. An empty table gives an empty list.
        Cursor cursor = getWritableDatabase().query(TABLE_NAME, null, "is_valid=1", null, null, null,
                "last_login_time desc");

        if (cursor.moveToFirst())
            while (!cursor.isAfterLast()) {
                AccountRecord accountRecord = AccountRecord.fromCursor(cursor);
                if (accountRecord != null) {
                    arraylist.add(accountRecord);
                }
                cursor.moveToNext();
            }
        cursor.close();
        return arraylist;
    }

    public ArrayList getAllAccounts() {
        ArrayList arraylist = new ArrayList();
        // Walks the rows the same way as getValidAccounts, but over every row, including rows that
        // invalidateAccount has marked.
        Cursor cursor = getWritableDatabase().query(TABLE_NAME, null, null, null, null, null,
                "last_login_time desc");

        if (cursor.moveToFirst())
            while (!cursor.isAfterLast()) {
                AccountRecord accountRecord = AccountRecord.fromCursor(cursor);
                if (accountRecord != null) {
                    Logger.debug("DBHelper.getAllAccounts() - ", "user_name=" + accountRecord.userName);
                    arraylist.add(accountRecord);
                }
                cursor.moveToNext();
            }
        cursor.close();
        return arraylist;
    }

    /**
     * Returns true when any row holds the record's name after lowercasing and encoding. A null or
     * incomplete record gives false, even if its name is stored.
     */
    @SuppressLint("DefaultLocale")
    public boolean accountExists(AccountRecord record) {
        boolean result = false;
        if (record == null || record.isIncomplete())
            return result;

        String userName = record.userName;
        userName = userName.toLowerCase();
        userName = CryptoUtil.encode(userName);

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_USER_NAME + "=?",
                new String[]{userName}, null, null, null);
        if (cursor.getCount() < 1) {
            Logger.info("ssssss", "false");
            result = false;
        } else {
            Logger.info("ssssss", "true");
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * Marks matching rows as invalid instead of deleting them, so they drop out of
     * getValidAccounts but stay in getAllAccounts. Returns the number of rows changed, 0 when none
     * match, or -1 for a null or empty name or a thrown exception.
     */
    public int invalidateAccount(String userName) {
        int result = -1;
        if (userName == null || "".equals(userName))
            return result;

        try {
            userName = userName.toLowerCase();
            userName = CryptoUtil.encode(userName);
            ContentValues values = new ContentValues();
            values.put(COLUMN_IS_VALID, 0);
            SQLiteDatabase db = getWritableDatabase();
            result = db.update(TABLE_NAME, values, COLUMN_USER_NAME + "=?",
                    new String[]{userName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Overwrites every column of each row whose name matches, using toContentValues, so a record
     * with lastLoginTime 0 stamps the current time. Returns the rows changed, 0 when no row
     * matches (nothing is inserted), or -1 for a null or incomplete record or an exception.
     */
    public int updateAccount(AccountRecord updatedUser) {
        int result = -1;
        if (updatedUser == null || updatedUser.isIncomplete())
            return result;
        try {
            String userName = updatedUser.userName;
            userName = userName.toLowerCase();
            userName = CryptoUtil.encode(userName);
            SQLiteDatabase db = getWritableDatabase();
            result = db.update(TABLE_NAME, updatedUser.toContentValues(),
                    COLUMN_USER_NAME + "=?", new String[]{userName});
            if (result > 0)
                Logger.debug("DBHelper.updateAccount(...)", "update a record");
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Removes every row with the given name. Returns true if at least one row went, and false for
     * a null or empty name or no match.
     */
    public boolean deleteAccount(String userName) {
        if (userName == null || "".equals(userName)) {
            return false;
        }
        userName = userName.toLowerCase();
        userName = CryptoUtil.encode(userName);
        SQLiteDatabase db = getWritableDatabase();
        int n = db.delete(TABLE_NAME, COLUMN_USER_NAME + "=?",
                new String[]{userName});
        if (n > 0)
            return true;
        return false;
    }
}
