/*
 * Holds a worker's settings: the position type, which defaults to reward_video and also serves as
 * the cache category; cacheEnabled, which is final and true; and bidding, which is off until
 * setBidding(true).
 */
package com.xm.ark.adcore.core;

public class AdWorkerParams {
    private String positionType = "reward_video";
    private final boolean cacheEnabled = true;
    private boolean bidding;

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }
}
