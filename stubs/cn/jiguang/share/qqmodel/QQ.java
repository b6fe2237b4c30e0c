/*
 * Stand-in for JiGuang JShare's QQ platform (not part of this project): its name.
 */
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
