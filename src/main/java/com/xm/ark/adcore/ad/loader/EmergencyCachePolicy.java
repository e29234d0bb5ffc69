/*
 * Limits use of the emergency pool for each key through one shared synchronized map. isAllowed
 * answers true at most once per 60-second window and records that moment. A call 30 s after an
 * allowance is refused, while one at 61 s is allowed and starts a new window.
 */
package com.xm.ark.adcore.ad.loader;

import java.util.HashMap;
import java.util.Map;

/** Lets a position draw on the emergency pool at most once a cool-down; each allowance starts it anew. */
public final class EmergencyCachePolicy {
    static final long COOL_DOWN_MILLIS = 60_000L;
    private static final EmergencyCachePolicy INSTANCE = new EmergencyCachePolicy();
    private final Map<String, Long> lastAllowed = new HashMap<>();

    public static EmergencyCachePolicy getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isAllowed(String positionId, String key) {
        // A null or empty position id is refused without touching the map.
        if (positionId == null || positionId.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis();
        Long last = lastAllowed.get(key);
        if (last != null && now - last < COOL_DOWN_MILLIS) {
            return false;
        }
        lastAllowed.put(key, now);
        return true;
    }
}
