/*
 * Carries everything a stratified group is built from, with each field fixed at construction: the
 * context, the owning worker and its params, the listener for load and show events, the slot id,
 * the group level and maxLoaders. AdWorker builds one for each load, using its cache sub-key as
 * the slot id, level 0 and a maxLoaders of 8.
 */
package com.xm.ark.adcore.ad.loader;

import android.content.Context;

import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener2;

public class StratifyGroupParams {
    private final Context context;
    private final AdWorker worker;
    private final AdWorkerParams workerParams;
    private final IAdListener2 listener;
    private final String slotId;
    private final int groupLevel;
    private final int maxLoaders;

    public StratifyGroupParams(Context context, AdWorker worker, AdWorkerParams workerParams, IAdListener2 listener,
                               String slotId, int groupLevel, int maxLoaders) {
        this.context = context;
        this.worker = worker;
        this.workerParams = workerParams;
        this.listener = listener;
        this.slotId = slotId;
        this.groupLevel = groupLevel;
        this.maxLoaders = maxLoaders;
    }

    public Context getContext() {
        return context;
    }

    public AdWorker getWorker() {
        return worker;
    }

    public AdWorkerParams getWorkerParams() {
        return workerParams;
    }

    public IAdListener2 getListener() {
        return listener;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPositionType() {
        // Read from workerParams on every call, so a later setPositionType on them shows here too.
        return workerParams.getPositionType();
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public int getMaxLoaders() {
        return maxLoaders;
    }
}
