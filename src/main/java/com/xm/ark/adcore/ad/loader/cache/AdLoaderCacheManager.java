/*
 * Two separate instances share this class, one for the normal cache and one for the emergency
 * pool. Each maps a key to a first-in, first-out list of loaders. Every access is synchronized on
 * the instance. putLoader appends, and takeLoader or pollLoader removes from the front, so loaders
 * leave in the order they arrived.
 */
package com.xm.ark.adcore.ad.loader.cache;

import com.xm.ark.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Loaded, unshown loaders kept for later workers: the normal cache by category, position and slot, and
 * the emergency pool by ad type, for positions with nothing of their own.
 */
public final class AdLoaderCacheManager {
    private static final AdLoaderCacheManager INSTANCE = new AdLoaderCacheManager();
    private static final AdLoaderCacheManager EMERGENCY_INSTANCE = new AdLoaderCacheManager();
    private final Map<String, LinkedList<AdLoader>> cache = new HashMap<>();

    public static AdLoaderCacheManager getInstance() {
        return INSTANCE;
    }

    public static AdLoaderCacheManager getEmergencyInstance() {
        return EMERGENCY_INSTANCE;
    }

    public synchronized void putLoader(String key, AdLoader loader) {
        LinkedList<AdLoader> loaders = cache.get(key);
        if (loaders == null) {
            loaders = new LinkedList<>();
            cache.put(key, loaders);
        }
        loaders.addLast(loader);
    }

    /**
     * Looks without removing; AdWorker.cacheLoader uses it to tell whether the slot already holds
     * a loader.
     */
    public synchronized AdLoader peekLoader(String category, String positionId, String subKey) {
        LinkedList<AdLoader> loaders = cache.get(AdLoaderCacheKeys.keyOf(category, positionId, subKey));
        return loaders == null ? null : loaders.peekFirst();
    }

    public AdLoader pollLoader(String category, String positionId, String subKey) {
        return takeLoader(AdLoaderCacheKeys.keyOf(category, positionId, subKey));
    }

    public synchronized AdLoader takeLoader(String key) {
        LinkedList<AdLoader> loaders = cache.get(key);
        // An unknown key and an emptied list both give null; an emptied list stays in the map
        // until clear removes it.
        return loaders == null ? null : loaders.pollFirst();
    }

    public synchronized void clear(String key) {
        cache.remove(key);
    }
}
