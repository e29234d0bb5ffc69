/*
 * Drives a reward-video offer from a dialog. The watch button disables itself and asks an AdWorker
 * to load. The worker's listener passes each ad event on to its own callback object, built with
 * this dialog. The handle methods hold the view changes: play the video, show the reward, relabel
 * the button, dismiss, or enable the button again after a failure. Dismissing the dialog destroys
 * the worker.
 */
package com.quavafen.stepaward.module.dialog.newUserVideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.quavafen.stepaward.R;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.adcore.core.bean.ErrorInfo;

import unnamed.NoArgCallback;
import unnamed.SingleArgCallback;

/** Offers a new user a reward for watching a rewarded video, played through AdWorker. */
public class NewUserVideoRewardDialog extends AppCompatDialog {
    /**
     * The position id the AdWorker is built with; AdWorker also uses it as its cache sub-key and
     * as the first part of its worker key.
     */
    public static final String AD_POSITION = "new_user_video";
    private final Activity activity;
    private final AdWorker adWorker;
    private TextView watchButton;
    private TextView rewardView;

    public NewUserVideoRewardDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Each event gets its own callback object and the anonymous listener below only forwards.
        // To change what an event does, change its callback rather than the listener.
        NoArgCallback onLoad = new NewUserVideoLoadCallback(this);
        NoArgCallback onReward = new NewUserVideoRewardCallback(this);
        NoArgCallback onFinish = new NewUserVideoFinishCallback(this);
        NoArgCallback onClose = new NewUserVideoCloseCallback(this);
        NoArgCallback onRefresh = new NewUserVideoRefreshCallback(this);
        SingleArgCallback onMessage = new NewUserVideoMessageCallback(this);
        // A fresh AdWorkerParams keeps its defaults: position type reward_video, cache enabled and
        // bidding off.
        adWorker = new AdWorker(activity, AD_POSITION, new AdWorkerParams(), new IAdListener2() {
            @Override
            public void onAdLoaded() {
                onLoad.invoke();
            }

            @Override
            public void onAdFailed(String message) {
                onMessage.invoke(message);
            }

            @Override
            public void onAdShowFailed(ErrorInfo errorInfo) {
                // The ErrorInfo is dropped here; the refresh callback is invoked with no
                // arguments.
                onRefresh.invoke();
            }

            @Override
            public void onRewardFinish() {
                onReward.invoke();
            }

            @Override
            public void onVideoFinish() {
                onFinish.invoke();
            }

            @Override
            public void onAdClosed() {
                onClose.invoke();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_video);
        rewardView = findViewById(R.id.tv_new_user_video_reward);
        watchButton = findViewById(R.id.btn_new_user_video_watch);
        // Disabling the button before load keeps repeated taps from starting a second load while
        // one is running; handleRefresh and handleMessage enable it again.
        watchButton.setOnClickListener(v -> {
            watchButton.setEnabled(false);
            adWorker.load();
        });
        // However the dialog closes, the worker's group is destroyed, so loaded but unshown
        // loaders go to the cache and the rest are destroyed.
        setOnDismissListener(dialog -> adWorker.destroy());
    }

    /** The video has loaded: play it. */
    void handleLoad() {
        adWorker.show(activity);
    }

    void handleReward() {
        rewardView.setVisibility(View.VISIBLE);
    }

    void handleFinish() {
        watchButton.setText(R.string.video_finished);
    }

    void handleClose() {
        // Dialog.dismiss also fires the dismiss listener set in onCreate, so the worker is
        // destroyed on this path too.
        dismiss();
    }

    /** The video could not be shown: let the user try again. */
    void handleRefresh() {
        watchButton.setEnabled(true);
    }

    void handleMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        watchButton.setEnabled(true);
    }
}
