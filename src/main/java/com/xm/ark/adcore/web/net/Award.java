/*
 * Parses the server's award answer once, in the constructor, into read-only fields that callers
 * query to tell a granted award from a refused or limited one.
 */
package com.xm.ark.adcore.web.net;

import org.json.JSONObject;

/** The server's answer to a web-task award request. */
public class Award {
    private final boolean success;
    private final int code;
    private final boolean awardMoreThanLimit;
    private final int awardCoin;
    private final String coinName;

    /**
     * Uses org.json's opt getters, so a missing or wrongly typed key gives false, 0 or "" instead
     * of throwing; an empty object yields an Award with success false and code 0.
     */
    public Award(JSONObject json) {
        success = json.optBoolean("success");
        code = json.optInt("code");
        awardMoreThanLimit = json.optBoolean("awardMoreThanLimit");
        awardCoin = json.optInt("awardCoin");
        coinName = json.optString("coinName");
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public boolean isAwardMoreThanLimit() {
        return awardMoreThanLimit;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public String getCoinName() {
        return coinName;
    }
}
