/*
 * Each load destroys the previous group, makes a new session id, and builds a fresh
 * AdLoaderNormalStratifyGroup that reports through this worker's listener; show and isReady go to
 * the current group. The worker also creates the loaders a group asks for and lists them, so
 * pickLoader can find a loaded one. Loaders handed back go to the normal cache, or to the
 * emergency pool when the slot already holds one. Cache keys are made from the position type, the
 * position id and a sub-key equal to the position id.
 */
package com.xm.ark.adcore.core;

import android.app.Activity;
import android.content.Context;

import com.xm.ark.adcore.ad.loader.AdLoader;
import com.xm.ark.adcore.ad.loader.AdLoaderNormalStratifyGroup;
import com.xm.ark.adcore.ad.loader.StratifyGroupParams;
import com.xm.ark.adcore.ad.loader.cache.AdLoaderCacheKeys;
import com.xm.ark.adcore.ad.loader.cache.AdLoaderCacheManager;
import com.xm.ark.adcore.core.bean.ErrorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Loads and shows one ad position for the app: each load goes through a new stratified group. */
public class AdWorker {
    /**
     * Given to every group's params as maxLoaders.
     */
    private static final int MAX_LOADERS = 8;
    private final Context context;
    private final String positionId;
    private final AdWorkerParams params;
    private final IAdListener2 listener;
    /**
     * The position id plus this object's identity hash in hex, such as "p@1a2b", so two workers
     * for one position get different keys whenever their hashes differ.
     */
    private final String workerKey;
    /**
     * Every loader made through createLoader, across loads. Loaders leave it only through
     * pickLoader with shouldRemove, removeLoader with the current session, or destroy.
     */
    private final List<AdLoader> loaders = new ArrayList<>();
    private String sessionId;
    private AdLoaderNormalStratifyGroup group;

    public AdWorker(Context context, String positionId, AdWorkerParams params, IAdListener2 listener) {
        this.context = context;
        this.positionId = positionId;
        this.params = params;
        this.listener = listener;
        this.workerKey = positionId + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    public void load() {
        // Destroying the old group first sends its loaded, unshown loaders to the cache before the
        // new session begins.
        if (group != null) {
            group.destroy();
        }
        // Loaders created from here on store this id as their session id in their constructor.
        sessionId = UUID.randomUUID().toString();
        group = new AdLoaderNormalStratifyGroup(
                new StratifyGroupParams(context, this, params, listener, getCacheSubKey(), 0, MAX_LOADERS));
        group.load();
    }

    public boolean isReady() {
        return group != null && group.isReady();
    }

    public void show(Activity activity) {
        // Calling show before any load reports a failure through the listener instead of throwing.
        if (group == null) {
            listener.onAdShowFailed(new ErrorInfo(AdLoaderNormalStratifyGroup.ERROR_NO_LOADED_AD, "not loaded"));
            return;
        }
        group.showAd(activity, 0);
    }

    public void destroy() {
        if (group != null) {
            group.destroy();
            group = null;
        }
        loaders.clear();
    }

    public AdLoader createLoader(String sourceId, String slotId, int weight) {
        AdLoader loader = new AdLoader(this, sourceId, weight);
        loaders.add(loader);
        return loader;
    }

    /** The first loaded, unshown loader of this worker's current load. */
    public AdLoader pickLoader(boolean shouldRemove) {
        // Scans in creation order. Because it returns right after removing, the removal inside the
        // loop does not disturb the iteration.
        for (AdLoader loader : loaders) {
            if (loader.loadSucceed && !loader.isHasTransferShow()) {
                if (shouldRemove) {
                    loaders.remove(loader);
                }
                return loader;
            }
        }
        return null;
    }

    public void removeLoader(String loaderSessionId, AdLoader loader) {
        // Removes only when the given session matches the current one, so a call that carries an
        // earlier load's session leaves the list alone.
        if (loaderSessionId != null && loaderSessionId.equals(sessionId)) {
            loaders.remove(loader);
        }
    }

    /** Caches a loader for this position's slot; when the slot already has one, it joins the emergency pool. */
    public void cacheLoader(String fromWorkerKey, AdLoader loader) {
        // The first loader for a slot goes to the normal cache. A further one, while the slot
        // still holds a loader, goes to the emergency pool under the position type alone. For type
        // reward_video and position p, the first is stored under "reward_video:p:p" and a second
        // under "reward_video".
        AdLoaderCacheManager cache = AdLoaderCacheManager.getInstance();
        if (cache.peekLoader(getCacheCategory(), positionId, getCacheSubKey()) == null) {
            cache.putLoader(AdLoaderCacheKeys.keyOf(getCacheCategory(), positionId, getCacheSubKey()), loader);
        } else {
            AdLoaderCacheManager.getEmergencyInstance().putLoader(getEmergencyKey(), loader);
        }
    }

    public void clearSlotCache(String slotId) {
        AdLoaderCacheManager.getInstance().clear(AdLoaderCacheKeys.keyOf(getCacheCategory(), positionId, slotId));
    }

    public String getWorkerKey() {
        return workerKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionType() {
        return params.getPositionType();
    }

    public boolean isCacheEnabled() {
        return params.isCacheEnabled();
    }

    public String getCacheKeyPrefix() {
        // Ends with ":" so that it is the prefix of every normal key of this position, such as
        // "reward_video:p:" for position p.
        return AdLoaderCacheKeys.keyOf(getCacheCategory(), positionId) + ":";
    }

    public String getCacheCategory() {
        return params.getPositionType();
    }

    public String getCachePositionId() {
        return positionId;
    }

    public String getCacheSubKey() {
        // Equal to the position id, so normal keys hold it twice, as in "reward_video:p:p".
        return positionId;
    }

    public String getEmergencyKey() {
        return AdLoaderCacheKeys.keyOf(getCacheCategory());
    }
}
