/*
 * Runs a WebTaskView inside a Robolectric activity against a local AppServer, feeding it elapsed
 * time one second per step and checking what happens once its bar fills. Each test gets a fresh
 * server and view from open, which points BaseNetController at the server, or at a stopped one to
 * force network errors, and then marks the award ready. tearDown releases the view and stops
 * whichever server is current.
 */
package com.xm.ark.adcore.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavafen.stepaward.Looping;
import com.xm.ark.R;
import com.xm.ark.base.net.BaseNetController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import unnamed.AwardHelper;

@RunWith(RobolectricTestRunner.class)
public class WebTaskViewTest {
    private AppServer server;
    private WebTaskView view;

    private void open(int dailyLimit, boolean serverUp) throws Exception {
        // A limit of 0 makes the first award POST be refused, since 0 granted is already at the
        // limit; 100 coins and the name "coins" are what a granted answer carries.
        server = new AppServer(dailyLimit, 100, "coins");
        BaseNetController.setServerUrl(server.start());
        // Stopping after start leaves the URL set but the port closed, so requests to it fail
        // rather than being answered.
        if (!serverUp) {
            server.stop();
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        view = new WebTaskView(host);
        host.setContentView(view);
        view.markAwardReady();
    }

    private void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Each step adds 1000 ms to the view before running Looping, so tick(14) adds 14000 ms
            // and tick(17) adds 17000 ms.
            view.addElapsedTime(1000);
            Looping.runFor(1000);
        }
    }

    private boolean awardShown() {
        return view.findViewById(R.id.webview_task_view_gifview_group).getVisibility() == View.VISIBLE;
    }

    @After
    public void tearDown() {
        view.release();
        server.stop();
    }

    @Test
    public void fullBarFetchesAndShowsTheAward() throws Exception {
        open(3, true);
        tick(14);
        assertTrue(!awardShown());
        tick(3);
        assertTrue(Looping.waitFor(this::awardShown));
        assertEquals("coins", ((TextView) view.findViewById(R.id.webview_task_view_rewarditem)).getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void refusalPastTheLimitHidesTheView() throws Exception {
        // With dailyLimit 0 the server answers success false with code 10001.
        open(0, true);
        tick(17);
        // The wait's result is ignored on purpose; the assert below checks the visibility itself,
        // so a timeout still fails there.
        Looping.waitFor(() -> view.getVisibility() == View.GONE);
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(AwardHelper.isAwardUnavailable());
    }

    @Test
    public void networkFailureIsRetriedOnALaterTick() throws Exception {
        open(3, false);
        tick(17);
        // The real-time sleep and then the idle of the main looper run whatever was posted while
        // the failed request finished, before any server is reachable.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // A new server on a new port replaces the stopped one, and tearDown then stops only this
        // one.
        server = new AppServer(3, 100, "coins");
        BaseNetController.setServerUrl(server.start());
        // Four seconds with no tick must not bring the award, so the retry has to come from the
        // single tick that follows.
        Looping.runFor(4000);
        assertTrue(!awardShown());
        tick(1);
        assertTrue(Looping.waitFor(this::awardShown));
    }
}
