/*
 * Stand-in for JiGuang JShare's QZone platform (not part of this project): its name.
 */
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}
