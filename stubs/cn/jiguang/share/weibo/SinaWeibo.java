/*
 * Stand-in for JiGuang JShare's SinaWeibo platform (not part of this project): its name.
 */
package cn.jiguang.share.weibo;

public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
