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

    public LocalAccount(String s, String s1) {
        username = "";
        password = "";
        valid = 1;
        lastLoginTime = 0L;
        username = s.toLowerCase();
        password = s1;
    }

    public LocalAccount(String s, String s1, int i) {
        username = "";
        password = "";
        valid = 1;
        lastLoginTime = 0L;
        username = s.toLowerCase();
        password = s1;
        valid = i;
    }

    public LocalAccount(String s, String s1, int i, long l) {
        username = "";
        password = "";
        valid = 1;
        lastLoginTime = 0L;
        username = s.toLowerCase();
        password = s1;
        valid = i;
        lastLoginTime = l;
    }

    public int compareByLoginTime(LocalAccount localaccount) {
        if (lastLoginTime < localaccount.lastLoginTime)
            return -1;
        return lastLoginTime != localaccount.lastLoginTime ? 1 : 0;
    }

    public boolean isIncomplete() {
        return "".equals(username) || "".equals(password);
    }

    public int compareTo(Object obj) {
        return compareByLoginTime((LocalAccount) obj);
    }

    public String toString() {
        String s = (new StringBuilder()).append("username=").append(username).append(",").append("password=").append(password).append(",").append("valid=").append(valid).append(",").append("last_login_time=").append(lastLoginTime).toString();
        return s;
    }
}
