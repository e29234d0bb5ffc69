/*
 * Mutable holder with setters for each field; until they run, id is 0, showAd is false and
 * adPositionId is null, so callers should check showAd before reading the position.
 */
package com.xm.ark.base.beans.sign;

/** The server's answer to the sign ad request: the ad position to show with the sign award, if any. */
public class SignInShowAdBean {
    private int id;
    private boolean showAd;
    private String adPositionId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }
}
