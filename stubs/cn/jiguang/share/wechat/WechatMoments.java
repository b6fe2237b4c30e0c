/*
 * Stand-in for JiGuang JShare's WechatMoments platform (not part of this project): its name.
 */
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
