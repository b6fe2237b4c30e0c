/*
 * Stand-in for JiGuang JShare's ShareParams (the share service is not part of this project): what
 * is shared; type 2 is an image file.
 */
package cn.jiguang.share.android.api;

public class ShareParams {
    private int shareType;
    private String imagePath;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
