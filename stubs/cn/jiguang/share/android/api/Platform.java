/*
 * Stand-in for JiGuang JShare's Platform (the share service is not part of this project): a share
 * target, known by its name.
 */
package cn.jiguang.share.android.api;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
