/*
 * Shows a task card whose progress bar fills as the user stays on a page, then claims and displays
 * a coin reward. Construction inflates the layout, runs a 2-second warm-up animation and hooks the
 * bar's completion to onProgressFinished; the caller then feeds time through addElapsedTime, which
 * maps elapsedMillis onto 0..100 against a 20-second total. A reward request goes out only once
 * both progressFinished and awardReady are true, sent by whichever of onProgressFinished or
 * markAwardReady sets its flag second. A failed request arms a retry flag after 3 seconds that the
 * next addElapsedTime call consumes when the network is up, and release stops the bar's animation
 * and any pending retry.
 */
package com.xm.ark.adcore.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.xm.ark.R;
import com.xm.ark.adcore.web.net.Award;
import com.xm.ark.adcore.web.net.WebViewNetController;
import com.xm.ark.base.utils.net.NetUtil;
import com.xm.ark.base.utils.toast.ToastUtils;
import com.xmiles.step_xmiles.StringResolver;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.AwardHelper;
import unnamed.AwardResponse;
import unnamed.Callback;

public class WebTaskView extends ConstraintLayout {

    /**
     * With elapsedMillis starting at 5000, the first addElapsedTime call already shows at least
     * 25.
     */
    private static final long totalDurationMillis = TimeUnit.SECONDS.toMillis(20);

    public WebTaskView(Context context) {
        super(context);
        initViews();
    }

    public WebTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WebTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private TextView descriptionView;
    private WebTaskProgressView progressView;
    private RelativeLayout bigEnvelopeParent;
    private TextView rewardAmountView;
    private TextView rewardItemView;
    private Group gifGroup;
    private GifImageView starGifView;
    private ImageView smallEnvelopeView;

    private WebViewNetController netController;


    private long elapsedMillis = 5 * 1000;
    /**
     * Set when the bar reports completion; from then on elapsed time no longer moves the bar.
     */
    private boolean progressFinished = false;

    /**
     * Set by markAwardReady; together with progressFinished it gates the request.
     */
    private boolean awardReady = false;

    /**
     * Set 3 seconds after a failed request and cleared when addElapsedTime retries.
     */
    private boolean retryPending = false;

    /**
     * Set only when a reward is actually displayed, so later requests are skipped.
     */
    private boolean awardShown = false;

    /**
     * Set by release so late network callbacks leave the view alone.
     */
    private boolean destroyed;


    private void initViews() {

        setBackgroundResource(R.drawable.scenesdk_web_activity_common_web_task_view_bg);
        // Attached to this layout, so the findViewById calls below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.scenesdk_web_activity_common_webview_task_view, this, true);
        descriptionView = findViewById(R.id.webview_task_view_description);
        progressView = findViewById(R.id.webview_task_view_proress_view);

        bigEnvelopeParent = findViewById(R.id.webview_task_view_red_envelope_big_parent);
        rewardAmountView = findViewById(R.id.webview_task_view_rewardamount);
        rewardItemView = findViewById(R.id.webview_task_view_rewarditem);


        gifGroup = findViewById(R.id.webview_task_view_gifview_group);
        starGifView = findViewById(R.id.webview_task_view_gifview);

        smallEnvelopeView = findViewById(R.id.webview_task_view_red_envelope_small);
        netController = new WebViewNetController(getContext());

        descriptionView.setText(Html.fromHtml(StringResolver.resolve("")));


        // 初始化动图
        try {
            // GifDrawable can throw while reading the resource; the card still works, only without
            // the star animation.
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.mipmap.scenesdk_webview_task_view_star);
            starGifView.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressView.setCompleteRunnable(new Runnable() {
            @Override
            public void run() {
                onProgressFinished();
            }
        });

        animateProgress();
    }

    /// 初始动画进度
    private void animateProgress() {
        elapsedMillis = 5000;
        // Each frame raises the bar's target, so over 2 seconds the bar climbs toward 17.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, 17);
        progressAnimator.setDuration(2000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                progressView.setProgressWithAnim(animatedValue);
            }
        });
        progressAnimator.start();
    }


    /**
     * Runs from the bar's completion runnable once it is within one point of 100.
     */
    private void onProgressFinished() {
        progressFinished = true;
        if (awardReady) {
            requestAward();
        }
    }

    /// 发奖励
    private void requestAward() {
        /// 是时候领取奖励了
        if (awardShown) {
            return;
        }
        netController.fetchAward(new Callback<AwardResponse<Award>>() {
            @Override
            public void accept(AwardResponse<Award> awardResponse) {

                awardResponse.handle(new Callback<Award>() {
                                          @Override
                                          public void accept(Award award) {
                                              // Skips work once release has run.
                                              if (destroyed) {
                                                  return;
                                              }
                                              if (award.isSuccess()) { /// 领取成功~
                                                  showAward(award);
                                              } else {

                                                  // Code 10000 leaves the card as it is; any other
                                                  // failure code hides it and calls
                                                  // AwardHelper.notifyAwardUnavailable.
                                                  if (award.getCode() != 10000) {
                                                      /// 隐藏自己
                                                      setVisibility(GONE);
                                                      AwardHelper.notifyAwardUnavailable();
                                                  }
                                              }
                                          }
                                      },
                                      new Runnable() {
                                          @Override
                                          public void run() {
                                              if (destroyed) {
                                                  return;
                                              }

                                              /// 失败3秒钟后标记重试
                                              postDelayed(retryRunnable, 3 * 1000);
                                          }
                                      });
            }
        });
    }

    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            retryPending = true;
        }
    };

    /// 展示红包奖励弹层
    private void showAward(Award award) {
        // Over the limit still notifies AwardHelper, but the award below is shown anyway.
        if (award.isAwardMoreThanLimit()) {
            AwardHelper.notifyAwardUnavailable();
        }

        int awardCoin = award.getAwardCoin();
        String coinName = award.getCoinName();
        // Zero coins or an empty coin name shows nothing and keeps awardShown false.
        if (awardCoin == 0 || TextUtils.isEmpty(coinName)) {
            return;
        } else {
            awardShown = true;
            gifGroup.setVisibility(VISIBLE);
            rewardAmountView.setText(String.format(Locale.CHINA, StringResolver.resolve(""), awardCoin));
            rewardItemView.setText(coinName);

            // Over 500 ms the big envelope grows from 0 to full size while the small one shrinks
            // to nothing.
            ValueAnimator coinAnimator = ValueAnimator.ofFloat(0, 1);
            coinAnimator.setDuration(500);
            coinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    bigEnvelopeParent.setScaleX(animatedValue);
                    bigEnvelopeParent.setScaleY(animatedValue);
                    smallEnvelopeView.setScaleY(1 - animatedValue);
                    smallEnvelopeView.setScaleX(1 - animatedValue);
                }
            });
            coinAnimator.start();

            /// 弹出toast
            ToastUtils.showSingleToast(getContext(), String.format(Locale.CHINA, StringResolver.resolve(""), awardCoin, coinName));
        }
    }

    private void setProgress(int progress) {
        progressView.setProgressWithAnim(progress);
    }

    /**
     * The retry check comes before the progressFinished return, so retries continue after the bar
     * is full.
     */
    public void addElapsedTime(long elapsedTime) {
        if (retryPending) {
            if (NetUtil.isNetworkConnected(getContext())) {
                retryPending = false;
                requestAward();
            }
        }

        if (progressFinished) {
            return;
        }

        /// 开始更新进度
        elapsedMillis += elapsedTime;
        if (elapsedMillis > totalDurationMillis) {
            // Example: 5000 plus 3000 gives 8000, shown as 40; adding 15000 more caps at 20000,
            // shown as 100.
            elapsedMillis = totalDurationMillis;
        }

        /// 进度更新，已停留时长占20秒的比例换算为0-100
        int progress = (int) ((elapsedMillis * 1.0) / totalDurationMillis * 100);
        setProgress(progress);
    }

    /**
     * After this, award callbacks return early and any retry waiting in the 3-second delay is
     * dropped.
     */
    public void release() {
        destroyed = true;
        if (progressView != null) {
            progressView.cancelProgressAnimation();
        }

        if (retryRunnable != null) {
            removeCallbacks(retryRunnable);
        }
    }

    /**
     * Repeat calls are ignored; if the bar has already finished, the request goes out now.
     */
    public void markAwardReady() {
        if (awardReady) {
            return;
        }
        this.awardReady = true;
        if (progressFinished) {
            requestAward();
        }
    }
}
