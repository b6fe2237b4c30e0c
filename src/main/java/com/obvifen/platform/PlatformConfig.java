/*
 * Holds fixed platform, game and channel identifiers, a login verification key and the game name
 * as compile-time string constants.
 */
package com.obvifen.platform;

public class PlatformConfig {
    //平台ID
    public static final String ChanelID =  "1622";
    //游戏ID
    public static final String GameID =  "1087";
    //渠道ID
    public static final String AppID = "1234";

    //登录验证参数
    public static final String LoginKey =  "YOUR_LOGIN_KEY";
    //游戏名字
    public static final String GameName =  "梦之谷";
}
