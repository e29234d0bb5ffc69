/*
 * Tests ad loading around AdLoaderNormalStratifyGroup: how its loader chain is reshaped, how
 * processing handles a looped chain, filling from another worker's cache or the emergency pool,
 * picking the best loaded loader, bidding records, and the user-facing path through
 * NewUserVideoRewardDialog. Sources are registered with AdNetwork, loads run by advancing the main
 * looper with Looping, and listener callbacks are gathered as strings in events.
 */
package com.xm.ark.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quavafen.stepaward.Looping;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.dialog.newUserVideo.NewUserVideoRewardDialog;
import com.xm.ark.adcore.ad.loader.cache.AdLoaderCacheManager;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.adcore.core.managers.BidRecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdNetwork;
import unnamed.LogReporter;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderStratifyGroupTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback appends a short tag, so a whole sequence of callbacks can be compared with one
     * list equality; showFailed carries the error code.
     */
    private final IAdListener2 listener = new IAdListener2() {
        public void onAdLoaded() {
            events.add("loaded");
        }

        public void onAdFailed(String message) {
            events.add("failed");
        }

        public void onAdShowFailed(ErrorInfo errorInfo) {
            events.add("showFailed " + errorInfo.getCode());
        }

        public void onRewardFinish() {
            events.add("reward");
        }

        public void onVideoFinish() {
            events.add("videoFinish");
        }

        public void onAdClosed() {
            events.add("closed");
        }
    };

    /**
     * The position type is "test_" plus the position, the same form the best-loader test passes to
     * LoaderSelector.selectLoaders.
     */
    private AdWorker worker(String position, boolean bidding) {
        AdWorkerParams params = new AdWorkerParams();
        params.setPositionType("test_" + position);
        params.setBidding(bidding);
        return new AdWorker(RuntimeEnvironment.getApplication(), position, params, listener);
    }

    /**
     * Each call builds a new group over the worker's cache sub key, so one test can try several
     * fresh groups against the same caches.
     */
    private AdLoaderNormalStratifyGroup group(AdWorker worker) {
        return new AdLoaderNormalStratifyGroup(new StratifyGroupParams(RuntimeEnvironment.getApplication(), worker,
                new AdWorkerParams(), listener, worker.getCacheSubKey(), 0, 8));
    }

    /**
     * Creates one loader per id and appends each one in order, returning them in that order so a
     * test can pick a, b and c by index.
     */
    private static List<AdLoader> appendNew(AdWorker worker, AdLoaderStratifyGroup group, String... ids) {
        List<AdLoader> loaders = new ArrayList<>();
        for (String id : ids) {
            AdLoader loader = worker.createLoader(id, "", 1);
            group.appendLoader(loader);
            loaders.add(loader);
        }
        return loaders;
    }

    @Test
    public void newUserVideoDialogToastsAFailedPositionThenPlaysAndRewards() {
        // The only source at first is nuv_high, which never fills, so the first click must end in
        // a failure toast.
        AdNetwork.addSource(NewUserVideoRewardDialog.AD_POSITION, "nuv_high", 3, 120, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewUserVideoRewardDialog dialog = new NewUserVideoRewardDialog(host);
        dialog.show();
        View watch = dialog.findViewById(R.id.btn_new_user_video_watch);
        watch.performClick();
        Looping.runFor(500);
        // The toast names the dialog's ad position after "all loaders failed: ".
        assertEquals("all loaders failed: " + NewUserVideoRewardDialog.AD_POSITION, ShadowToast.getTextOfLatestToast());

        // Adding a source that fills turns the second click into a played video.
        AdNetwork.addSource(NewUserVideoRewardDialog.AD_POSITION, "nuv_low", 1, 80, true);
        watch.performClick();
        // Long enough for AdNetwork's video to finish and the reward text to appear while the
        // dialog is still open.
        Looping.runFor(AdNetwork.VIDEO_MILLIS + 500);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_new_user_video_reward).getVisibility());
        assertTrue(dialog.isShowing());
        // One more second, after which the dialog must have closed on its own.
        Looping.runFor(1000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chainKeepsItsOrderThroughAppendInsertDropAndReplace() {
        // Traces the chain: append a, b, c gives [a, b, c] with b at index 1; moving c to the head
        // gives [c, a, b] with b as the tail; dropping a gives [c, b]; releasing b gives [c];
        // replacing with d gives [d].
        AdWorker worker = worker("chain", false);
        AdLoaderNormalStratifyGroup group = group(worker);
        List<AdLoader> loaders = appendNew(worker, group, "a", "b", "c");
        AdLoader a = loaders.get(0);
        AdLoader b = loaders.get(1);
        AdLoader c = loaders.get(2);
        assertEquals(1, group.indexOf(b));
        // c is already in the chain, so this moves it to the head rather than adding it twice.
        group.insertLoaderAtHead(c);
        assertEquals(Arrays.asList(c, a, b), group.chain());
        assertSame(b, group.tailLoader);
        // With false, a leaves the chain but keeps the group as its parent, unlike releaseLoader
        // below, which clears b's parent.
        group.dropLoader(a, false);
        assertEquals(Arrays.asList(c, b), group.chain());
        assertSame(group, a.getParentAdLoaderStratifyGroup());
        group.releaseLoader(b);
        assertEquals(Arrays.asList(c), group.chain());
        assertNull(b.getParentAdLoaderStratifyGroup());
        assertEquals(1, group.countLoaders());

        AdLoader d = worker.createLoader("d", "", 1);
        // Replaces the whole chain, so only d remains and its parent is set to this group.
        group.replaceWithLoader(d);
        assertEquals(Arrays.asList(d), group.chain());
        assertSame(group, d.getParentAdLoaderStratifyGroup());
    }

    @Test
    public void isAllProcessedWaitsForEveryLoaderAndCutsAndReportsALoop() {
        // The chain runs a, b, c; isAllProcessed must be false while any loader is unmarked, and
        // once c points back to b it must still return true, shorten the chain and log a report.
        AdWorker worker = worker("loop", false);
        AdLoaderNormalStratifyGroup group = group(worker);
        List<AdLoader> loaders = appendNew(worker, group, "a", "b", "c");
        AdLoader a = loaders.get(0);
        AdLoader b = loaders.get(1);
        AdLoader c = loaders.get(2);
        // Only a and b are marked, so c still holds the result back.
        a.markParentHasProcess();
        b.markParentHasProcess();
        assertFalse(group.isAllProcessed());
        c.markParentHasProcess();
        // Pointing c at b makes the walk run a, b, c, b and so on.
        c.setNextLoader(b);
        // True means the walk ended despite the loop; the next two assertions check that the loop
        // was cut and that a warning appeared under LogReporter's tag.
        assertTrue(group.isAllProcessed());
        assertTrue(group.countLoaders() < 3);
        assertFalse(ShadowLog.getLogsForTag(LogReporter.TAG).isEmpty());
    }

    @Test
    public void tryFillFromCacheTakesAnotherWorkersLoaderOrTheEmergencyPoolOnce() {
        // Two workers share the position "cached" but have different worker keys, so one can take
        // the other's cached loader.
        AdWorker other = worker("cached", false);
        AdWorker mine = worker("cached", false);
        AdLoader fromOther = other.createLoader("x", "", 1);
        // Cached under other's worker key, which mine's group is expected to find.
        other.cacheLoader(other.getWorkerKey(), fromOther);
        AdLoaderNormalStratifyGroup group = group(mine);
        // The taken loader becomes the whole chain, and the group reports it as transferred.
        assertTrue(group.tryFillFromCache(null));
        assertTrue(group.getTransferred());
        assertEquals(Arrays.asList(fromOther), group.chain());

        // A loader cached under mine's own key does not count: a new group for mine gets false.
        mine.cacheLoader(mine.getWorkerKey(), mine.createLoader("y", "", 1));
        assertFalse(group(mine).tryFillFromCache(null));

        AdWorker emergency = worker("emergency", false);
        AdLoader spare = other.createLoader("z", "", 1);
        // The spare goes to the emergency pool under the emergency worker's key; it was made by
        // another worker, yet the first group still takes it.
        AdLoaderCacheManager.getEmergencyInstance().putLoader(emergency.getEmergencyKey(), spare);
        AdLoaderNormalStratifyGroup first = group(emergency);
        assertTrue(first.tryFillFromCache(null));
        assertEquals(Arrays.asList(spare), first.chain());
        // Even with a fresh loader put back, a second group for the same worker gets false, so the
        // pool fills a worker's group only once.
        AdLoaderCacheManager.getEmergencyInstance().putLoader(emergency.getEmergencyKey(), other.createLoader("w", "", 1));
        assertFalse(group(emergency).tryFillFromCache(null));
    }

    @Test
    public void bestLoadedLoaderIsChosenByEcpmThenPriorityThenWeight() {
        AdWorker worker = worker("best", false);
        // best_unloaded never fills and best_shown is shown before the check, so neither may be
        // chosen despite their larger numbers.
        AdNetwork.addSource("best", "best_a", 1, 100, true);
        AdNetwork.addSource("best", "best_shown", 9, 500, true);
        AdNetwork.addSource("best", "best_b", 1, 100, true);
        AdNetwork.addSource("best", "best_c", 5, 100, true);
        AdNetwork.addSource("best", "best_unloaded", 9, 900, false);
        // Asks LoaderSelector for every loader of test_best, then loads them all.
        List<AdLoader> loaders = Arrays.asList(LoaderSelector.selectLoaders("test_best", worker, null, false, false));
        for (AdLoader loader : loaders) {
            loader.load();
        }
        // One hundred milliseconds of looper time let every load finish.
        Looping.runFor(100);
        AdLoader a = find(loaders, "best_a");
        AdLoader b = find(loaders, "best_b");
        AdLoader c = find(loaders, "best_c");
        // a and b are registered alike, so their priorities 1 and 2 decide b over a. b and c share
        // priority 2 and differ only in the third addSource argument, 1 against 5, which puts c
        // first.
        a.setPriority(1);
        b.setPriority(2);
        c.setPriority(2);
        // Showing takes best_shown out of the choice, even though its values are the highest of
        // the filled sources.
        find(loaders, "best_shown").show(null, null);
        AdLoaderNormalStratifyGroup group = group(worker);
        // c wins the list as a whole, and the pairwise checks confirm c over b and b over a.
        assertSame(c, group.selectBestLoaded(loaders));
        assertTrue(group.compareLoaders(c, b) > 0);
        assertTrue(group.compareLoaders(b, a) > 0);
        // Any loader compares above null, and two nulls compare equal.
        assertEquals(1, group.compareLoaders(a, null));
        assertEquals(0, group.compareLoaders(null, null));
    }

    /**
     * Fails with the missing id as its message, so a renamed source shows up clearly.
     */
    private static AdLoader find(List<AdLoader> loaders, String id) {
        for (AdLoader loader : loaders) {
            if (loader.getPositionId().equals(id)) {
                return loader;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * A bidding worker with one failing and one filling source must call onAdLoaded once and
     * record one failure and one success. A worker with no sources then fails its load, and
     * showing it reports the group's no-loaded-ad code.
     */
    @Test
    public void biddingLoadsAreRecordedAndAShowWithNothingLoadedIsTold() {
        AdNetwork.addSource("bid", "bid_fail", 2, 300, false);
        AdNetwork.addSource("bid", "bid_fill", 1, 150, true);
        AdWorker worker = worker("bid", true);
        worker.load();
        // Two hundred milliseconds let both bidding loads finish.
        Looping.runFor(200);
        assertEquals(Arrays.asList("loaded"), events);
        int failures = 0;
        int successes = 0;
        // The record manager is process-wide and holds records from every test, so only records
        // for the "bid" position are counted.
        for (BidRecordManager.Record record : BidRecordManager.getInstance().getRecords()) {
            if ("bid".equals(record.adPosId)) {
                failures += record.success ? 0 : 1;
                successes += record.success ? 1 : 0;
            }
        }
        assertEquals(1, failures);
        assertEquals(1, successes);

        // No source is registered for "empty", so its load fails and the show that follows has
        // nothing to show.
        AdWorker empty = worker("empty", false);
        empty.load();
        Looping.runFor(200);
        empty.show(Robolectric.buildActivity(Activity.class).setup().get());
        // The list still starts with the bidding worker's "loaded", since both workers report to
        // the same listener.
        assertEquals(Arrays.asList("loaded", "failed", "showFailed " + AdLoaderNormalStratifyGroup.ERROR_NO_LOADED_AD), events);
    }
}
