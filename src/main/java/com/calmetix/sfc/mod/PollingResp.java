/*
 * Plain holder for one stored push message: Dbop writes and reads it, and Nu turns it into a
 * notification from its title, content, url and notify id.
 */
package com.calmetix.sfc.mod;

/**
 * <p>Description: 推送短信，PushInfo_Table 的一行</p>
 */
public class PollingResp {
    private String mSmsCode;
    private String mTitle;
    private String mContent;
    /**
     * The tests store a full image url here, and the image is fetched from it when no local file
     * exists yet.
     */
    private String mTitleImage;
    private String mUrl;
    private int state;
    /**
     * Nu uses this both as the notification id and as the PendingIntent request code, so two
     * messages with the same value replace each other's notification and tap intent.
     */
    private int notifyId;
    private String when;

    public String getmSmsCode() {
        return mSmsCode;
    }

    public void setmSmsCode(String mSmsCode) {
        this.mSmsCode = mSmsCode;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmTitleImage() {
        return mTitleImage;
    }

    public void setmTitleImage(String mTitleImage) {
        this.mTitleImage = mTitleImage;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }
}
