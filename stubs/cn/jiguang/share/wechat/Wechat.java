/*
 * Stand-in for JiGuang JShare's Wechat platform (not part of this project): its name.
 */
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
