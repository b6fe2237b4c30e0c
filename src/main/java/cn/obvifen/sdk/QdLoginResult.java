package cn.obvifen.sdk;

/**
 * A successful login as the server issued it; the game's server checks uid, ticket and time.
 */
public class QdLoginResult {
    public final String uid;
    public final String userName;
    public final String ticket;
    public final String time;

    /**
     * Values are kept as given, nulls included; the fields are final, so a result is never changed
     * after construction.
     */
    public QdLoginResult(String uid, String userName, String ticket, String time) {
        this.uid = uid;
        this.userName = userName;
        this.ticket = ticket;
        this.time = time;
    }
}
