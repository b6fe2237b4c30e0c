package com.obvifen.commonsdk;

/**
 * What every statistics event carries: the game, the channel and the logged-in user.
 */
public class UtilMessage {
    /**
     * All three start null and are read on each send.
     */
    public static String Gameid = null;
    public static String Ditchid = null;
    public static String Uid = null;

    public static void updateUid(String uid) {
        Uid = uid;
    }
}
