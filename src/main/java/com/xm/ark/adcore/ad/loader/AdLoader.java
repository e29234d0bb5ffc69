/*
 * Wraps one ad source of a position. load asks AdNetwork for the source and records the outcome in
 * public flags; show plays it with the caller's listener. Loaders are linked through nextLoader
 * and preLoader inside the group they are attached to. A success stores the ecpm, reports to
 * BidRecordManager when the group bids, and calls loadNextIfReady; a failure goes to the group's
 * bidding or non-bidding failure path. After destroy or disconnect, results stop at the null-group
 * check.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;

import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.adcore.core.bean.StatisticsAdBean;
import com.xm.ark.adcore.core.managers.BidRecordManager;

import java.util.UUID;

import standin.AdNetwork;

/**
 * One ad source of a position: a node of its group's chain that loads the source from the ad network
 * and plays it.
 */
public class AdLoader {
    /**
     * Set on any result, success or failure; the group's startLoading skips calling load on
     * loaders that already have it.
     */
    public boolean mHasLoadResult;
    /**
     * Set only on success; the group's destroy caches a loader only when this is set and show was
     * never called.
     */
    public boolean loadSucceed;
    /**
     * Set on the first success; once set, later onLoaded calls return at once.
     */
    public boolean hasCallBackADLoadORADFailed;

    private final AdWorker targetWorker;
    private final String positionId;
    private final int weight;
    private int priority;
    private final String sessionId;
    /**
     * Random for each loader. sessionId, by contrast, is read from the worker at construction, so
     * a later worker load, which makes a new session id, does not change it.
     */
    private final String sourceSessionId = UUID.randomUUID().toString();
    private double ecpm;
    private AdLoader nextLoader;
    private AdLoader preLoader;
    private AdLoaderStratifyGroup parentGroup;
    private int currentIndex;
    private boolean parentHasProcess;
    private boolean hasTransferShow;
    private boolean destroyed;

    public AdLoader(AdWorker targetWorker, String positionId, int weight) {
        this.targetWorker = targetWorker;
        this.positionId = positionId;
        this.weight = weight;
        this.sessionId = targetWorker.getSessionId();
    }

    /** Loads the source; the result is handed to the group on the UI thread. */
    public void load() {
        AdNetwork.load(positionId, new AdNetwork.LoadCallback() {
            @Override
            public void onLoaded(double loadedEcpm) {
                // A destroyed loader ignores late results.
                if (destroyed || hasCallBackADLoadORADFailed) {
                    return;
                }
                ecpm = loadedEcpm;
                mHasLoadResult = true;
                loadSucceed = true;
                hasCallBackADLoadORADFailed = true;
                // The flags and ecpm are set before the group check, so a loader with no group
                // still counts as loaded.
                markParentHasProcess();
                AdLoaderStratifyGroup group = parentGroup;
                if (group == null) {
                    return;
                }
                // Only bidding groups get the loaded record; loadNextIfReady runs in both cases.
                if (group.isBidding()) {
                    BidRecordManager.getInstance().notifyLoaded(true, sessionId, sourceSessionId,
                            targetWorker.getPositionId(), positionId, getPositionType(), ecpm, positionId, false,
                            System.currentTimeMillis());
                }
                group.loadNextIfReady();
            }

            @Override
            public void onFailed(String message) {
                if (destroyed) {
                    return;
                }
                // A failure counts as a result, so the group will not load this loader again.
                // loadSucceed stays false, so the group's destroy will not cache it.
                mHasLoadResult = true;
                AdLoaderStratifyGroup group = parentGroup;
                if (group == null) {
                    return;
                }
                if (group.isBidding()) {
                    group.reportLoadFailedAsync(AdLoader.this);
                } else {
                    group.postDispatchFailed(AdLoader.this);
                }
            }
        });
    }

    public void show(Activity activity, IAdListener2 listener) {
        // Set before playing, so once show has been asked for, the group's destroy never caches
        // this loader, even if playing fails.
        hasTransferShow = true;
        AdNetwork.play(activity, positionId, listener);
    }

    public void destroy() {
        // destroyed makes both load callbacks return at once.
        destroyed = true;
        disconnect();
    }

    /** Detaches the loader from its group. */
    public void disconnect() {
        // Only the group link is cleared, and destroyed stays false; load results after this stop
        // at the null-group check.
        parentGroup = null;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    public AdLoader getPreLoader() {
        return preLoader;
    }

    public void setPreLoader(AdLoader preLoader) {
        this.preLoader = preLoader;
    }

    public AdLoaderStratifyGroup getParentAdLoaderStratifyGroup() {
        return parentGroup;
    }

    public void setParentAdLoaderStratifyGroup(AdLoaderStratifyGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isParentHasProcess() {
        return parentHasProcess;
    }

    public void markParentHasProcess() {
        parentHasProcess = true;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionType() {
        return targetWorker.getPositionType();
    }

    public int getWeight() {
        return weight;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * LoaderSelector sets this from the source's configured place, giving the first source the
     * highest number.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * The ecpm as text through String.valueOf: 12.5 gives "12.5", and a loader that has not loaded
     * gives "0.0".
     */
    public String getEcpmByProperty() {
        return String.valueOf(ecpm);
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSourceSessionId() {
        return sourceSessionId;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        // Built anew on each call from the current ecpm and session.
        return new StatisticsAdBean(sessionId, targetWorker.getPositionId(), ecpm, positionId);
    }
}
