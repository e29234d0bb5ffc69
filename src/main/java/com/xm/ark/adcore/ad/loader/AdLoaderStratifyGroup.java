/*
 * Manages an ordered, doubly linked chain of ad loaders for one slot and leaves starting loads,
 * showing, fetching and failure handling to subclasses. Loaders are linked through their own next
 * and previous pointers, with headLoader and tailLoader as the ends, and each node records this
 * group as its owner. Groups can be chained through parentGroup, and only a group without a parent
 * calls startLoading once every loader in its chain is processed. Failure handling for a loader is
 * posted to the UI thread and guarded by a per-loader flag, so it runs once for that loader.
 * tryFillFromCache can replace the whole chain with a loader taken from the shared or emergency
 * cache, and it sets transferred when it does. Edits to the chain are traced into sb, which is
 * reported when isAllProcessed finds a cycle.
 */
package com.xm.ark.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.xm.ark.adcore.ad.loader.cache.AdLoaderCacheKeys;
import com.xm.ark.adcore.ad.loader.cache.AdLoaderCacheManager;
import com.xm.ark.adcore.ad.loader.config.AdLoaderConfig;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.adcore.core.managers.BidRecordManager;
import com.xm.ark.base.utils.thread.ThreadUtils;
import com.xmiles.step_xmiles.StringResolver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.LogReporter;

/**
 * 分层组基类
 */
public abstract class AdLoaderStratifyGroup {
    protected final Context context;
    protected final AdWorker worker;
    //回调监听
    @Nullable
    protected IAdListener2 listener;

    protected String slotId;
    protected final AdWorkerParams workerParams;

    //上一层组
    protected AdLoaderStratifyGroup parentGroup;
    protected final int groupLevel;
    protected final String positionType;
    protected final String workerKey;
    /**
     * Built in the constructor from the worker's cache key prefix, so it is tied to the owning
     * worker.
     */
    public String cacheKey;
    //请求源列表
    protected List<AdLoader> loaderList;
    //请求源链表的头和尾
    protected AdLoader headLoader;
    /**
     * The last node of the chain. appendLoader, insertLoaderAtHead, unlinkLoader and
     * replaceWithLoader move it, but resetHead leaves it unchanged.
     */
    protected AdLoader tailLoader;

    protected boolean loadingNext;
    protected boolean expired;
    protected boolean reloadable;
    /**
     * Written only through setGroupTimestamp in this class.
     */
    protected long groupTimestamp;
    //标识是否使用了其他 AdWorker 的缓存请求源
    protected boolean transferred;
    /**
     * Read once from the global AdLoaderConfig at construction, so later config changes do not
     * affect an existing group.
     */
    protected boolean sortingEnabled;
    //标识是否竞价
    protected boolean bidding;

    private final int maxLoaders;

    /**
     * Accumulates a trace of chain edits and cache decisions. isAllProcessed sends the text to
     * LogReporter when it finds a cycle.
     */
    protected StringBuffer sb;

    public String groupName;

    /**
     * The worker from params must be non-null, because workerKey and cacheKey are read from it
     * straight away. loadingNext starts false.
     */
    public AdLoaderStratifyGroup(StratifyGroupParams params) {
        worker = params.getWorker();
        slotId = params.getSlotId();
        groupLevel = params.getGroupLevel();
        positionType = params.getPositionType();
        workerKey = worker.getWorkerKey();
        listener = params.getListener();
        workerParams = params.getWorkerParams();
        context = params.getContext();
        maxLoaders = params.getMaxLoaders();
        loadingNext = false;
        cacheKey = worker.getCacheKeyPrefix() + StringResolver.decode("");
        loaderList = new ArrayList<>();
        sortingEnabled = AdLoaderConfig.getInstance().isSortingEnabled();
        sb = new StringBuffer();
    }

    /**
     * Does nothing once clearListener has set the listener to null.
     */
    protected void notifyShowFailed(ErrorInfo error) {
        if (listener == null) {
            return;
        }
        listener.onAdShowFailed(error);
    }

    /**
     * 设置父级分层组
     * @param parentGroup 父级分层组
     */
    public void setParentGroup(AdLoaderStratifyGroup parentGroup) {
        // The parent must have exactly the same runtime class, so a different subclass of this
        // base is rejected. A null argument fails on getClass before any check.
        if (parentGroup.getClass() != this.getClass()) {
            throw new IllegalArgumentException(StringResolver.decode(""));
        }
        this.parentGroup = parentGroup;
    }

    public AdLoaderStratifyGroup getParentGroup() {
        return parentGroup;
    }

    public long getGroupTimestamp() {
        return groupTimestamp;
    }

    /**
     * Emptiness depends on headLoader alone, so resetHead makes the group empty even though
     * tailLoader may still be set.
     */
    protected boolean isEmpty() {
        return headLoader == null;
    }

    /**
     * 查找请求源下标
     * @param loader 请求源
     * @return 下标
     */
    protected int indexOf(AdLoader loader) {
        // location start value for counting
        int index = 0;
        // Returns the 0-based position by counting the nodes passed before the target. For A→B→C,
        // indexOf(C) steps past A and B and returns 2. An empty chain returns -1.
        AdLoader curLoader = headLoader;
        if (curLoader == null) {
            return -1;
        }
        while (curLoader != null && curLoader != loader) {
            curLoader = curLoader.getNextLoader();
            index++;
        }
        return index;
    }

    public AdWorker getWorker() {
        return worker;
    }

    /**
     * 判断当前节点前面节点是否满足加载条件
     * @param currentLoader 当前节点
     * @return true if satisfy otherwise false
     */
    protected boolean canPreemptLoader(AdLoader currentLoader) {
        // Walks from the head towards currentLoader and refuses as soon as an earlier loader has
        // no result yet or has succeeded. The walk ends early, returning true, when the next node
        // is missing or has a greater weight than currentLoader. So only earlier nodes whose
        // weight is at most currentLoader's weight are checked. With A (weight 3, failed), then B
        // (weight 5), and current weight 4, A is checked, B's weight 5 > 4 stops the walk, and the
        // result is true. If currentLoader is the head, the result is true at once.
        AdLoader head = headLoader;
        while (head != currentLoader) {
            if (!head.mHasLoadResult) {
                return false;
            }
            /** 已经有结果，并且结果可用 */
            if (head.loadSucceed) {
                return false;
            }
            head = head.getNextLoader();
            if (head == null || head.getWeight() > currentLoader.getWeight()) {
                break;
            }
        }
        /** 已加载的都是 loadSucceed为false  => 才可继续执行 */
        return true;
    }

    /**
     * 释放请求源
     * @param loader 请求源
     */
    public void dropLoader(AdLoader loader, boolean disconnect) {
        // Records the loader's position id and weight before unlinking. Passing disconnect as true
        // also calls loader.disconnect() when the loader's owning group handles the unlink.
        sb.append(StringResolver.decode("")).append(loader.getPositionId()).append(StringResolver.decode("")).append(loader.getWeight()).append(StringResolver.decode(""));
        unlinkLoader(loader, disconnect);
    }

    public boolean isBidding() {
        return bidding;
    }

    /**
     * reportLoadFailed exits early if this loader's failure was already handled, so posting more
     * than once is harmless.
     */
    protected void reportLoadFailedAsync(AdLoader loader) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                reportLoadFailed(loader);
            }
        }, false);
    }

    /**
     * Counts the nodes by following next links from the head. An empty chain gives 0.
     */
    public int countLoaders() {
        int count = 0;
        AdLoader curLoader = headLoader;
        while (curLoader != null) {
            curLoader = curLoader.getNextLoader();
            count++;
        }
        return count;
    }

    /**
     * 顶层组的请求源都已处理后，开始下一步加载
     */
    protected void loadNextIfReady() {
        // Child groups never start loading themselves, so loading is driven by the top group of a
        // parent chain.
        if (parentGroup != null) {
            return;
        }

        if (!isAllProcessed()) {
            return;
        }

        String groupTemp = groupName + StringResolver.decode("");
        startLoading();
    }

    /**
     * 追加请求源到链表尾部
     * @param loader 待添加的请求源
     */
    public void appendLoader(AdLoader loader) {
        // Traces the loader, then links it after the current tail. On an empty chain it becomes
        // both head and tail.
        sb.append(StringResolver.decode(""))
                .append(loader.getPositionId()).append(StringResolver.decode(""))
                .append(loader.getWeight()).append(StringResolver.decode(""));
        if (headLoader == null) {
            headLoader = loader;
        } else {
            tailLoader.setNextLoader(loader);
            loader.setPreLoader(tailLoader);
        }
        tailLoader = loader;
        // Ownership must be set, because unlinkLoader only edits this chain for loaders whose
        // owner is this group. The index stored next equals the number of earlier nodes: appending
        // to A→B gives 2.
        loader.setParentAdLoaderStratifyGroup(this);
        loader.setCurrentIndex(indexOf(loader));
    }

    /**
     * Unlinks the loader and always disconnects it.
     */
    public void releaseLoader(AdLoader loader) {
        dropLoader(loader, true);
    }

    /**
     * 用指定请求源替换整个链表
     * @param loader 新的请求源
     */
    public void replaceWithLoader(AdLoader loader) {
        // Points both ends at the single loader. The previous nodes are only dropped from head and
        // tail here: they are neither unlinked nor disconnected.
        sb.append(StringResolver.decode(""));
        headLoader = loader;
        tailLoader = loader;
        // A loader with no owner takes the branch of unlinkLoader that only traces leftover links.
        // Head and tail are then set again and this group becomes the owner. A loader that already
        // has an owner keeps it.
        if (loader.getParentAdLoaderStratifyGroup() == null) {
            sb.append(StringResolver.decode(""));
            releaseLoader(loader);
            headLoader = loader;
            tailLoader = loader;
            loader.setParentAdLoaderStratifyGroup(this);
        }
    }

    /**
     * Clears only the head reference, and destroys only the head node when asked. Later nodes and
     * tailLoader are left as they are.
     */
    public void resetHead(boolean destroyHead) {
        AdLoader head = headLoader;
        if (head == null) {
            return;
        }
        if (destroyHead) {
            head.destroy();
        }
        headLoader = null;
    }

    /**
     * 判断链表中的请求源是否都已处理，发现环时断开并上报
     * @return true if all loaders are processed, otherwise false
     */
    public boolean isAllProcessed() {
        // Returns false at the first node whose parent-processed flag is not set. The visited set
        // detects a node reached a second time.
        AdLoader curLoader = headLoader;
        Set<AdLoader> visited = new HashSet<>();
        while (curLoader != null) {
            if (!curLoader.isParentHasProcess()) {
                return false;
            }
            // When a node repeats, the trace records the range from head to that node, the link
            // from its previous node is cut, the trace is reported at level 1, and the scan ends
            // with true.
            if (visited.contains(curLoader)) {
                sb.append(StringResolver.decode(""));
                logLoaderRange(headLoader, curLoader);
                sb.append(StringResolver.decode(""));
                AdLoader preLoader = curLoader.getPreLoader();
                if (preLoader != null) {
                    preLoader.setNextLoader(null);
                }
                LogReporter.report(1, sb.toString());
                curLoader = null;
                continue;
            }
            visited.add(curLoader);
            curLoader = curLoader.getNextLoader();
        }
        return true;
    }

    /**
     * make loader to disconnect with the loader group
     * @param loader loader to detach with the group
     * @param disconnect the options whether to call {@link AdLoader#disconnect()}
     */
    private void unlinkLoader(AdLoader loader, boolean disconnect) {
        if (loader == null) {
            return;
        }

        // Only the owning group edits its own chain. A loader owned by another group is handed to
        // that group with the same disconnect flag.
        AdLoaderStratifyGroup targetGroup = loader.getParentAdLoaderStratifyGroup();

        if (targetGroup == this) {
            // Searches the chain for the loader. If it is not found, currentLoader ends as null
            // and no links change.
            AdLoader currentLoader = headLoader;
            if (loader != currentLoader) {
                while (currentLoader != null && currentLoader != loader) {
                    currentLoader = currentLoader.getNextLoader();
                }
                if (currentLoader == headLoader) {
                    currentLoader = null;
                }
            }
            if (currentLoader != null) {
                // Removing the head just advances headLoader. Removing the tail moves tailLoader
                // back and clears the new tail's next link. A middle node is removed by joining
                // its two neighbours to each other.
                if (currentLoader == headLoader) {
                    headLoader = currentLoader.getNextLoader();
                } else if (currentLoader == tailLoader) {
                    tailLoader = currentLoader.getPreLoader();
                    if (currentLoader.getPreLoader() != null) {
                        currentLoader.getPreLoader().setNextLoader(null);
                    }
                } else {
                    /** 当前请求源的前一项 的 next 加载是当前请求源的一下项 */
                    if (currentLoader.getPreLoader() != null) {
                        currentLoader.getPreLoader().setNextLoader(currentLoader.getNextLoader());
                    }

                    if (currentLoader.getNextLoader() != null) {
                        currentLoader.getNextLoader().setPreLoader(currentLoader.getPreLoader());
                    }
                }
                // Clears the removed node's own links so it can be linked into a chain again.
                currentLoader.setPreLoader(null);
                currentLoader.setNextLoader(null);
            }

            if (disconnect) {
                loader.disconnect();
            }
        } else if (targetGroup != null) {
            targetGroup.unlinkLoader(loader, disconnect);
        } else if (loader.getPreLoader() != null || loader.getNextLoader() != null) {
            sb.append(StringResolver.decode("")).append(StringResolver.decode(""));
        }
    }

    /**
     * Shares the hasCallBackADLoadORADFailed flag with reportLoadFailed, so whichever runs first
     * for a loader handles it, and the other then returns without effect.
     */
    private void dispatchLoadFailed(final AdLoader adLoader) {
        if (adLoader.hasCallBackADLoadORADFailed) {
            return;
        }
        /** 标记是否执行请求（true  执行过请求，执行方法的回调） */
        adLoader.markParentHasProcess();
        /** 标记已执行 */
        adLoader.hasCallBackADLoadORADFailed = true;
        // Marks the loader as processed before the subclass callback, so isAllProcessed can count
        // it as done.
        onLoadFailedCallback(adLoader);
    }

    /**
     * Does the same marking as dispatchLoadFailed, but notifies through notifyLoadFailed. For
     * bidding groups it also records a failed bid load.
     */
    private void reportLoadFailed(AdLoader adLoader) {
        if (adLoader.hasCallBackADLoadORADFailed) {
            return;
        }
        /** 标记是否执行请求（true  执行过请求，执行方法的回调） */
        adLoader.markParentHasProcess();
        /** 标记已执行 */
        adLoader.hasCallBackADLoadORADFailed = true;
        notifyLoadFailed(adLoader);
        // 继续更新统计
        if(bidding) {
            //此条数据为竞价的，加载失败，标记竞价加载认为失败
            BidRecordManager.getInstance().notifyLoaded(false, adLoader.getStatisticsAdBean().getSessionId(),
                    adLoader.getSourceSessionId(),
                    adLoader.getStatisticsAdBean().getAdPosId(),
                    adLoader.getPositionId(), adLoader.getPositionType(), adLoader.getStatisticsAdBean().getTrueEcpm(),
                    adLoader.getStatisticsAdBean().getSourceId(), false, System.currentTimeMillis());
        }
    }

    /**
     * Appends position ids from startLoader through endLoader inclusive. If endLoader is never
     * reached, it stops at the end of the chain.
     */
    private void logLoaderRange(AdLoader startLoader, AdLoader endLoader) {
        AdLoader cur = startLoader;
        while (cur != null) {
            sb.append(cur.getPositionId()).append(StringResolver.decode(""));
            if (cur == endLoader) {
                break;
            } else {
                cur = cur.getNextLoader();
            }
        }
    }

    /**
     * Posts dispatchLoadFailed to the UI thread, where the shared flag keeps it to one run per
     * loader.
     */
    protected void postDispatchFailed(final AdLoader curLoader) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                dispatchLoadFailed(curLoader);
            }
        }, false);
    }

    /**
     * 从缓存中填在请求源
     * @return true if success, otherwise false
     */
    protected boolean tryFillFromCache(AdLoader ratioLoader) {
        // Returns true only when the chain has been replaced by a cached loader and transferred
        // has been set. Every other path returns false and leaves the chain unchanged.
        if (worker == null) {
            return false;
        }

        boolean isConfigHit = worker.isCacheEnabled();
        if (!isConfigHit) {
            String message = groupName + StringResolver.decode("");
            return false;
        }

        // Peeks without removing, so the cache is consumed only when pollLoader is called after
        // the checks below pass.
        AdLoader cacheLoader = AdLoaderCacheManager.getInstance().peekLoader(worker.getCacheCategory(),
                worker.getCachePositionId(), worker.getCacheSubKey());
        if (cacheLoader != null) {
            // Only a cached loader created for a different worker is taken. One that already
            // belongs to this worker falls through to return false.
            if (cacheLoader.getTargetWorker() != worker) {
                String message = groupName + StringResolver.decode("");
                if (ratioLoader == null) {
                    AdLoader lastCache = AdLoaderCacheManager.getInstance().pollLoader(worker.getCacheCategory(),worker.getCachePositionId(),
                            worker.getCacheSubKey());
                    if (lastCache != null) {
                        String detail = groupName + StringResolver.decode("");
                        sb.append(StringResolver.decode(""));
                        replaceWithLoader(lastCache);
                        transferred = true;
                        return true;//返回缓存
                    }
                } else {
                    // The cache wins only with a strictly higher ecpm. With ratio 80 and cache
                    // 100, the cache is used. With 100 and 100, the ratio loader is kept and the
                    // result is false.
                    if (ratioLoader.getEcpm() < cacheLoader.getEcpm()) {
                        String detail = groupName + StringResolver.decode("");
                        AdLoader lastCache = AdLoaderCacheManager.getInstance().pollLoader(worker.getCacheCategory(),worker.getCachePositionId(),
                                worker.getCacheSubKey());
                        if (lastCache != null) {
                            sb.append(StringResolver.decode(""));
                            //对于使用缓存的实时请求源，需要释放一遍数据，并且放到缓存中
                            releaseLoader(ratioLoader);
                            putLoaderToCache(workerKey, ratioLoader);
                            if (ratioLoader.getTargetWorker() != null) {
                                ratioLoader.getTargetWorker().removeLoader(ratioLoader.getSessionId(), ratioLoader);
                            }
                            sb.append(StringResolver.decode(""));
                            replaceWithLoader(lastCache);
                            transferred = true;
                            return true;//返回缓存
                        }
                    }
                }
            } else {
                String message = groupName + StringResolver.decode("");
            }
        } else {
            String message = groupName + StringResolver.decode("");
            // The emergency cache is tried only when no ratio loader is given and
            // EmergencyCachePolicy allows this cache position.
            boolean emergencyAllowed = EmergencyCachePolicy.getInstance().isAllowed(worker.getCachePositionId(), 
            		AdLoaderCacheKeys.keyOf(worker.getCachePositionId()));

            if (ratioLoader == null && emergencyAllowed) {
                String detail = groupName + StringResolver.decode("");
                // takeLoader is keyed by the worker's emergency key rather than by category,
                // position and sub key.
                AdLoader emergencyLoader = AdLoaderCacheManager.getEmergencyInstance().takeLoader(worker.getEmergencyKey());
                if (emergencyLoader != null) {
                    String loaderInfo = groupName + StringResolver.decode("")
                            + emergencyLoader.getPositionId() + StringResolver.decode("")
                            + emergencyLoader.getEcpmByProperty();
                    sb.append(StringResolver.decode(""));
                    replaceWithLoader(emergencyLoader);
                    transferred = true;
                    return true;//返回实时请求源
                }
            } else if (!emergencyAllowed) {
                String detail = StringResolver.decode("") + worker.getCachePositionId() + StringResolver.decode("");
            }
        }
        return false;
    }

    /**
     * Clears the listener on this group and, recursively, on every parent group.
     */
    public void clearListener() {
        this.listener = null;
        if (parentGroup != null) {
            parentGroup.clearListener();
        }
    }

    /**
     * 直接放置到开头位置
     *
     * @param loader 待添加的请求源
     */
    public void insertLoaderAtHead(AdLoader loader) {

        sb.append(StringResolver.decode("")).append(loader.getPositionId()).append(StringResolver.decode("")).append(loader.getWeight()).append(StringResolver.decode(""));
        // Re-inserting the current head changes nothing beyond the trace entry.
        if (loader == headLoader) {
            // 同一头部元素，直接忽略
            return;
        }

        sb.append(StringResolver.decode(""));
        // 先移除后添加
        dropLoader(loader, false);

        if (headLoader != null) {
            headLoader.setPreLoader(loader);
            loader.setNextLoader(headLoader);

            // If the old head has no next node, it becomes the tail. For chain A, inserting B
            // gives B→A with tail A.
            if (headLoader.getNextLoader() == null) {
                tailLoader = headLoader;
            }
        } else {
            // On an empty chain, the loader's own links are cleared and it becomes both tail and
            // head.
            loader.setPreLoader(null);
            loader.setNextLoader(null);
            this.tailLoader = loader;
        }
        headLoader = loader;

        /** 加载顺序下标 */
        loader.setParentAdLoaderStratifyGroup(this);
        // A loader that becomes the head always gets index 0.
        loader.setCurrentIndex(indexOf(loader));
    }

    /**
     * 创建请求源
     * @param positionId 广告位id
     * @param weight 权重
     * @return 返回 创建的 AdLoader
     */
    protected AdLoader createLoader(String positionId, int weight) {
        // Created with this group's slotId and the given weight.
        return worker.createLoader(positionId, slotId, weight);
    }

    /**
     * 获取请求源数组
     */
    protected AdLoader[] obtainLoaders(AdLoader ratioLoader, boolean getExcess) {
        // Selection depends on positionType, the worker and the ratio loader. getExcess asks for
        // extra loaders, and the last flag is always false here.
        return LoaderSelector.selectLoaders(positionType, worker, ratioLoader, getExcess, false);
    }

    /**
     * 获取单个请求源
     */
    protected AdLoader obtainLoader(AdLoader ratioLoader, boolean getExcess) {
        return LoaderSelector.selectLoader(positionType, worker, ratioLoader, getExcess);
    }

    /**
     * Delegates to the worker's own loader pick, removing the loader when shouldRemove is true.
     */
    protected AdLoader getWorkerLoader(boolean shouldRemove) {
        return worker.pickLoader(shouldRemove);
    }

    /**
     * Called by loadNextIfReady on a group without a parent once every loader in its chain is
     * processed.
     */
    protected abstract void startLoading();

    public abstract boolean isReady();

    /**
     * Runs on the UI thread through dispatchLoadFailed, at most once per loader.
     */
    protected abstract void onLoadFailedCallback(AdLoader curLoader);

    /**
     * Runs through reportLoadFailed, at most once per loader, before the bid failure record.
     */
    protected abstract void notifyLoadFailed(AdLoader curLoader);

    /**
     * pollLoader calls this with true, and isCurrentLoader calls it with false.
     */
    public abstract AdLoader fetchLoader(boolean shouldRemove);

    public abstract void showAd(Activity activity, int position);

    public abstract void destroy();
    
    protected void clearCacheForSlot(AdLoader ratioLoader) {
        // Clears the worker's cache for this group's slotId.
        getWorker().clearSlotCache(slotId);
    }

    public void putLoaderToCache(String workerKey, AdLoader loader) {
        // Delegates caching to the worker under the given key.
        worker.cacheLoader(workerKey, loader);
    }

    public AdLoader pollLoader() {
        return fetchLoader(true);
    }

    public boolean isLoadingNext() {
        return loadingNext;
    }

    public String getPositionType() {
        return positionType;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setGroupTimestamp(long groupTimestamp) {
        this.groupTimestamp = groupTimestamp;
    }

    public boolean getTransferred() {
        return transferred;
    }

    /**
     * 获取集合中未转移展示且加载成功的最优请求源
     * @param referenceList 引用数组
     * @return 返回最大的一个值
     */
    protected AdLoader selectBestLoaded(List<AdLoader> referenceList) {
        // Skips loaders that were already shown by transfer or did not load. A null or empty list,
        // or a list where no loader qualifies, gives null.
        if (referenceList == null || referenceList.size() == 0) {
            return null;
        }

        AdLoader bestLoader = null;
        for (AdLoader curLoader : referenceList) {
            if (curLoader.isHasTransferShow()) {
                continue;
            }
            if (!curLoader.loadSucceed) {
                continue;
            }
            // Ranks loaders by higher ecpm, then higher priority, then higher weight. All
            // comparisons are strict, so on a full tie the earlier element stays. For A (ecpm 50,
            // priority 1, weight 2) and B (ecpm 50, priority 1, weight 3), B is chosen.
            if (bestLoader == null || bestLoader.getEcpm() < curLoader.getEcpm()
                    || (bestLoader.getEcpm() == curLoader.getEcpm()
                    && (bestLoader.getPriority() < curLoader.getPriority()
                    || (bestLoader.getPriority() == curLoader.getPriority()
                    && bestLoader.getWeight() < curLoader.getWeight())))) {
                bestLoader = curLoader;
            }
        }
        return bestLoader;
    }

    /**
     * 请求源比较器
     * @param loader 请求源1
     * @param otherLoader 请求源2
     * @return loader1 和loader2 权重 比较值
     */
    protected int compareLoaders(AdLoader loader, AdLoader otherLoader) {
        // Uses the same order as selectBestLoaded, and a positive result means loader ranks above
        // otherLoader. With equal ecpm and priorities 2 and 1, the result is 1.
        if (loader != null && otherLoader != null) {
            if (loader.getEcpm() == otherLoader.getEcpm()) {
                if (loader.getPriority() == otherLoader.getPriority()) {
                    return Integer.compare(loader.getWeight(), otherLoader.getWeight());
                } else {
                    return loader.getPriority() > otherLoader.getPriority() ? 1 : -1;
                }
            } else {
                return loader.getEcpm() > otherLoader.getEcpm() ? 1 : -1;
            }
        } else if (loader != null && otherLoader == null) {
            return 1;
        } else if (loader == null && otherLoader != null) {
            return -1;
        }
        return 0;
    }

    public boolean allLoadedFailed() {
        // True only when every node has a result and none succeeded. An empty chain also gives
        // true.
        AdLoader curLoader = headLoader;
        while (curLoader != null) {
            if (!curLoader.mHasLoadResult) {
                return false;
            }
            /** 已经有结果，并且结果可用 */
            if (curLoader.loadSucceed) {
                return false;
            }
            curLoader = curLoader.getNextLoader();
        }
        return true;
    }

    public boolean isCurrentLoader(AdLoader loader) {
        // Peeks without removing and compares by identity, so an equal but different loader object
        // does not count as current.
        AdLoader curLoader = fetchLoader(false);
        return curLoader != null && curLoader == loader;
    }
}
