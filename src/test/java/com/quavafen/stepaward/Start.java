/*
 * Runs one screen picked by the screen property, with an AppServer answering requests at the
 * address given to BaseNetController. Each case builds its activity, dialog or view, then drives
 * it with run, which advances the main looper in 50 ms steps, prints each new toast and then the
 * visible views with their ids, and with click, which clicks a view, runs two seconds and prints
 * whether the activity is finishing. The toast count is kept across the whole run, and the server
 * held in the local variable is stopped at the end.
 */
package com.quavafen.stepaward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavafen.stepaward.module.dialog.newUserVideo.NewUserVideoRewardDialog;
import com.quavafen.stepaward.module.dialog.sign.SignInDialogActivity;
import com.quavafen.stepaward.module.dialog.sign.SignInResultDialogActivity;
import com.quavafen.stepaward.module.dialog.signAward.SignAwardDialogActivity;
import com.test.rommatch.activity.PermissionVivoGuideActivity;
import com.xm.ark.adcore.ad.view.WebTaskView;
import com.xm.ark.base.net.BaseNetController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AdNetwork;
import standin.AppServer;
import unnamed.AwardHelper;

/**
 * The start: {@code mvn -q test -Dtest=Start -Dscreen=NAME} launches one screen in Robolectric with the
 * server stand-in running, lets it run in its own time, uses it as a user would and prints what it shows.
 * Screens: guide (with -Dtype=1|3|32|100), webtask, webtask-limit, webtask-offline, signin, signinresult,
 * signaward, signaward-offline, video, video-nofill.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Number of toasts already printed, so run prints only toasts that appeared since its last
     * check.
     */
    private int toastsSeen;

    @Test
    public void start() throws Exception {
        // Defaults to the signin screen when no property is given.
        String screen = System.getProperty("screen", "signin");
        // Only webtask-limit changes the first argument, to 0 instead of 3; the sign ad values 3
        // and "sign_award_video" are the ones the sign ad text is built from.
        AppServer server = new AppServer(screen.equals("webtask-limit") ? 0 : 3, 100, "coins").signAd(3, "sign_award_video");
        BaseNetController.setServerUrl(server.start());
        // For the offline screens the server is stopped right after its address is set, so the
        // screen's first requests go to an address that no longer answers and take their failure
        // paths.
        if (screen.endsWith("-offline")) {
            server.stop();
            System.out.println("server stopped");
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== " + screen);
        switch (screen) {
            case "guide":
                // The type property defaults to 1.
                PermissionVivoGuideActivity.startGuide(Integer.getInteger("type", 1), app);
                // Robolectric records the started intent instead of launching the activity, so the
                // test builds the activity from that intent itself, with the flags and extras
                // printed first.
                Intent intent = shadowOf(app).getNextStartedActivity();
                System.out.println("started " + intent.getComponent().getShortClassName() + ", flags 0x"
                        + Integer.toHexString(intent.getFlags()) + ", extras " + intent.getExtras());
                // A failure during setup or in the twelve-second run is caught so the run still
                // prints something: the root cause and the first stack frame from the
                // com.test.rommatch package.
                try {
                    Activity guide = Robolectric.buildActivity(PermissionVivoGuideActivity.class, intent).setup().get();
                    run(12000, guide.getWindow().getDecorView());
                    guide.findViewById(com.test.rommatch.R.id.btn_set).performClick();
                    run(100, null);
                    System.out.println("finishing: " + guide.isFinishing());
                } catch (RuntimeException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    System.out.println("the guide stopped: " + cause);
                    for (StackTraceElement frame : cause.getStackTrace()) {
                        if (frame.getClassName().startsWith("com.test.rommatch")) {
                            System.out.println("  in " + frame);
                            break;
                        }
                    }
                }
                break;
            case "webtask":
            case "webtask-limit":
            case "webtask-offline":
                // A plain Activity hosts the view, so only WebTaskView's own behaviour is on
                // screen.
                Activity host = Robolectric.buildActivity(Activity.class).setup().get();
                WebTaskView task = new WebTaskView(host);
                host.setContentView(task);
                // Marked ready before any time is added, so the elapsed-time ticks below run
                // against an award that can be fetched.
                task.markAwardReady();
                for (int second = 1; second <= 24; second++) {
                    // Only in webtask-offline does a new server come up at second 18. Reassigning
                    // server means the final stop shuts this one down, and the URL change affects
                    // only requests built after it.
                    if (second == 18 && screen.endsWith("-offline")) {
                        server = new AppServer(3, 100, "coins");
                        BaseNetController.setServerUrl(server.start());
                        System.out.println("server back");
                    }
                    // Time is added before the looper runs, so anything the view posts in reaction
                    // is processed within the same second.
                    task.addElapsedTime(1000);
                    run(1000, null);
                }
                // Printed once after all 24 seconds, showing the view's final state rather than
                // each step.
                print(host.getWindow().getDecorView());
                System.out.println("web task view shown: " + task.isShown() + ", award unavailable: " + AwardHelper.isAwardUnavailable());
                task.release();
                break;
            case "signin":
                // Runs half a second to show the dialog, then closes it with the close button.
                Activity signIn = Robolectric.buildActivity(SignInDialogActivity.class).setup().get();
                run(500, signIn.getWindow().getDecorView());
                click(signIn, R.id.btn_sign_in_close);
                break;
            case "signinresult":
                // 30 is the coin amount the result dialog formats into its text.
                Intent result = new Intent(app, SignInResultDialogActivity.class).putExtra(SignInResultDialogActivity.EXTRA_COIN, 30);
                Activity resultDialog = Robolectric.buildActivity(SignInResultDialogActivity.class, result).setup().get();
                run(500, resultDialog.getWindow().getDecorView());
                click(resultDialog, R.id.btn_sign_in_result_close);
                break;
            case "signaward":
            case "signaward-offline":
                Activity award = Robolectric.buildActivity(SignAwardDialogActivity.class).setup().get();
                // Two seconds let the sign ad and award requests answer, or fail when offline,
                // before the screen is printed.
                run(2000, award.getWindow().getDecorView());
                if (screen.endsWith("-offline")) {
                    // A new server comes up before the retry click, so the retry's request reaches
                    // a live address. This server is not stored in the server variable, so the
                    // final stop does not reach it.
                    BaseNetController.setServerUrl(new AppServer(3, 100, "coins").signAd(3, "sign_award_video").start());
                    System.out.println("server back");
                    click(award, R.id.btn_sign_award_retry);
                } else {
                    // Query and then refresh, each followed by two seconds of running and a print,
                    // before close.
                    click(award, R.id.btn_sign_award_query);
                    click(award, R.id.btn_sign_award_refresh);
                }
                click(award, R.id.btn_sign_award_close);
                break;
            case "video":
            case "video-nofill":
                // In video, source_low fills; source_high never fills in either screen, so
                // video-nofill has no source that can play.
                boolean fills = screen.equals("video");
                AdNetwork.addSource(NewUserVideoRewardDialog.AD_POSITION, "source_low", 1, 80, fills);
                AdNetwork.addSource(NewUserVideoRewardDialog.AD_POSITION, "source_high", 3, 120, false);
                Activity videoHost = Robolectric.buildActivity(Activity.class).setup().get();
                NewUserVideoRewardDialog dialog = new NewUserVideoRewardDialog(videoHost);
                dialog.show();
                View dialogView = dialog.getWindow().getDecorView();
                run(500, dialogView);
                dialogView.findViewById(R.id.btn_new_user_video_watch).performClick();
                System.out.println("-- watch clicked");
                // Covers AdNetwork's video length plus half a second, so the video finishes and
                // the reward state is printed.
                run(AdNetwork.VIDEO_MILLIS + 500, dialogView);
                // One more second without printing, so anything the dialog delays after the reward
                // runs before the showing check.
                run(1000, null);
                System.out.println("dialog showing: " + dialog.isShowing());
                break;
            default:
                System.out.println("unknown screen: " + screen);
        }
        // Stops whichever server the variable holds at this point; for webtask-offline that is the
        // one started at second 18.
        server.stop();
    }

    /**
     * Looks the button up by id and prints its resource entry name before clicking, so the output
     * reads in the order a user acts.
     */
    private void click(Activity activity, int id) {
        View button = activity.findViewById(id);
        System.out.println("-- click " + activity.getResources().getResourceEntryName(id));
        button.performClick();
        run(2000, activity.getWindow().getDecorView());
        System.out.println("finishing: " + activity.isFinishing());
    }

    /** Lets the screen run for the given time of its own, printing each new toast, then prints the screen. */
    private void run(long millis, View root) {
        // Advances in 50 ms slices so each toast is caught close to when it appeared; if two
        // toasts appear in one slice, only the text of the later one is printed.
        for (long done = 0; done < millis; done += 50) {
            Looping.runFor(50);
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        // A null root runs time without printing the screen.
        if (root != null) {
            print(root);
        }
    }

    /**
     * Walks the view tree depth first, printing one line per visible view that has an app id, plus
     * its text for TextViews.
     */
    private static void print(View view) {
        // Returning here skips the whole subtree, so children of a hidden parent are never
        // printed.
        if (!view.isShown()) {
            return;
        }
        // Only ids whose top byte is 0x7f (the app's own resource package in Android) are named;
        // other views print nothing, but their children are still walked.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
