/*
 * startLoading works in two phases, guarded by started and loadingNext. The first call fills the
 * chain, calls load on each loader that has no result yet, and sets loadingNext. A later call
 * while loadingNext is set clears it and reports success or failure to the listener. Readiness and
 * showing both come from selectBestLoaded over the chain, and destroy splits the chain between the
 * cache and destruction before resetting the head.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;

import com.xm.ark.adcore.core.bean.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The group that an AdWorker loads a position through: it takes a cached loader, or else the
 * position's loaders from LoaderSelector, loads them in the chain's order, and once each has its result
 * tells the listener whether the position has loaded. showAd plays the best loaded loader.
 */
public class AdLoaderNormalStratifyGroup extends AdLoaderStratifyGroup {
    /**
     * Error code used by showAd and AdWorker.show when no loaded ad is there to play.
     */
    public static final int ERROR_NO_LOADED_AD = -1;
    private boolean started;

    public AdLoaderNormalStratifyGroup(StratifyGroupParams params) {
        super(params);
        bidding = params.getWorkerParams().isBidding();
        // Joins the slot id and level with '#', so slot p at level 0 is named p#0.
        groupName = slotId + "#" + groupLevel;
    }

    public void load() {
        startLoading();
    }

    @Override
    protected void startLoading() {
        if (!started) {
            started = true;
            groupTimestamp = System.currentTimeMillis();
            // A cached loader, when one is found, stands in for a fresh selection; only without
            // one are the position's loaders obtained and appended.
            if (!tryFillFromCache(null)) {
                for (AdLoader loader : obtainLoaders(null, false)) {
                    appendLoader(loader);
                }
            }
            // The report branch below needs this set and clears it before reporting, so one first
            // phase leads to at most one report from this class.
            loadingNext = true;
            for (AdLoader loader : chain()) {
                // Loaders that already have a result, such as cached ones, are not loaded again.
                if (!loader.mHasLoadResult) {
                    loader.load();
                }
            }
            loadNextIfReady();
            return;
        }
        // On later calls, with loadingNext cleared there is nothing left to report.
        if (!loadingNext) {
            return;
        }
        loadingNext = false;
        // loadingNext is cleared before the listener check, so with no listener the report is
        // lost, not deferred.
        if (listener == null) {
            return;
        }
        if (isReady()) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailed("all loaders failed: " + slotId);
        }
    }

    @Override
    public boolean isReady() {
        // Ready means selectBestLoaded picks some loader from the chain; nothing is removed.
        return fetchLoader(false) != null;
    }

    @Override
    protected void onLoadFailedCallback(AdLoader curLoader) {
        loadNextIfReady();
    }

    @Override
    protected void notifyLoadFailed(AdLoader curLoader) {
        loadNextIfReady();
    }

    @Override
    public AdLoader fetchLoader(boolean shouldRemove) {
        // The chain is rebuilt on every call, so links made or cut since the last call are seen.
        AdLoader best = selectBestLoaded(chain());
        if (best != null && shouldRemove) {
            dropLoader(best, true);
        }
        return best;
    }

    @Override
    public void showAd(Activity activity, int position) {
        // The chosen loader stays in the chain while it plays; its show flag keeps destroy from
        // caching it.
        AdLoader best = fetchLoader(false);
        if (best == null) {
            notifyShowFailed(new ErrorInfo(ERROR_NO_LOADED_AD, "no loaded ad: " + slotId));
            return;
        }
        best.show(activity, listener);
    }

    /** Keeps loaded, unshown loaders in the cache for later workers and destroys the others. */
    @Override
    public void destroy() {
        for (AdLoader loader : chain()) {
            // A loader is cached only if it loaded, was never shown and the worker has caching on.
            // It is released first and then cached under this group's workerKey.
            if (loader.loadSucceed && !loader.isHasTransferShow() && worker.isCacheEnabled()) {
                releaseLoader(loader);
                putLoaderToCache(workerKey, loader);
            } else {
                loader.destroy();
            }
        }
        resetHead(false);
        clearListener();
    }

    List<AdLoader> chain() {
        List<AdLoader> loaders = new ArrayList<>();
        // The contains check stops at a loader already seen, so a chain whose links loop back
        // still ends; each step costs a scan of the list.
        for (AdLoader loader = headLoader; loader != null && !loaders.contains(loader); loader = loader.getNextLoader()) {
            loaders.add(loader);
        }
        return loaders;
    }
}
