/*
 * Immutable record of one ad-source load for the statistics: session id, ad position id, true eCPM
 * and source id. All four values are fixed in the constructor and there are no setters, so a
 * changed value needs a new instance.
 */
package com.xm.ark.adcore.core.bean;

/** What the statistics know of one load of an ad source. */
public class StatisticsAdBean {
    private final String sessionId;
    private final String adPosId;
    private final double trueEcpm;
    private final String sourceId;

    public StatisticsAdBean(String sessionId, String adPosId, double trueEcpm, String sourceId) {
        this.sessionId = sessionId;
        this.adPosId = adPosId;
        this.trueEcpm = trueEcpm;
        this.sourceId = sourceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public double getTrueEcpm() {
        return trueEcpm;
    }

    public String getSourceId() {
        return sourceId;
    }
}
