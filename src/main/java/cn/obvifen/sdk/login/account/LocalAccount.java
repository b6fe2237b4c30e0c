/*
 * Holds one account for the file-based store and orders accounts by last login time, so sorting a
 * list of them puts the oldest login first.
 */
package cn.obvifen.sdk.login.account;

public class LocalAccount implements Comparable {
    public String username;
    public String password;
    public int valid;
    public long lastLoginTime;

    public LocalAccount() {
        username = "";
        password = "";
        valid = 1;
        lastLoginTime = 0L;
    }

    /**
     * Each constructor lowercases the name, so stored usernames match regardless of case. A null
     * name throws a NullPointerException.
     */
    public LocalAccount(String accountName, String accountPassword) {
        username = "";
        password = "";
        valid = 1;
        lastLoginTime = 0L;
        username = accountName.toLowerCase();
        password = accountPassword;
    }

    public LocalAccount(String accountName, String accountPassword, int validity) {
        username = "";
        password = "";
        valid = 1;
        lastLoginTime = 0L;
        username = accountName.toLowerCase();
        password = accountPassword;
        valid = validity;
    }

    public LocalAccount(String accountName, String accountPassword, int validity, long loginTime) {
        username = "";
        password = "";
        valid = 1;
        lastLoginTime = 0L;
        username = accountName.toLowerCase();
        password = accountPassword;
        valid = validity;
        lastLoginTime = loginTime;
    }

    /**
     * Sorts ascending by lastLoginTime. For example, 100 against 200 gives -1, 200 against 100
     * gives 1, and equal times give 0.
     */
    public int compareByLoginTime(LocalAccount other) {
        if (lastLoginTime < other.lastLoginTime)
            return -1;
        return lastLoginTime != other.lastLoginTime ? 1 : 0;
    }

    /**
     * True when the name or the password is empty. LocalAccountStore.saveAccount skips such an
     * account.
     */
    public boolean isIncomplete() {
        return "".equals(username) || "".equals(password);
    }

    /**
     * Casts to LocalAccount, so sorting a list that holds other types throws ClassCastException.
     */
    public int compareTo(Object other) {
        return compareByLoginTime((LocalAccount) other);
    }

    public String toString() {
        return (new StringBuilder()).append("username=").append(username).append(",").append("password=").append(password).append(",").append("valid=").append(valid).append(",").append("last_login_time=").append(lastLoginTime).toString();
    }
}
