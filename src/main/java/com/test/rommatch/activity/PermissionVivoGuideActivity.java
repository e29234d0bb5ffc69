/*
 * Shows a guide screen that walks the user through switching on a permission, filled with the
 * app's name and icon and a permission name taken from the launch intent. One second after
 * creation a ten-second countdown starts together with a looping hint animation. The loop
 * alternates a pulse on clickView (guideAnimatorSet) with a fade of animationView
 * (fingerAnimator), each one's end listener starting the other, while stepIndex moves
 * animationView down one row per pass. Clicking the set button, or the countdown label once the
 * timer ends, finishes the activity, and finish shows a permission toast first.
 */
package com.test.rommatch.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.test.rommatch.R;
import com.test.rommatch.util.ToastHelper;
import com.test.rommatch.util.DensityUtil;
import com.test.rommatch.util.RomUtil;
import com.test.rommatch.view.Switch;
import com.xmiles.step_xmiles.StringResolver;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfoUtil;

public class PermissionVivoGuideActivity extends AppCompatActivity {
	private static final String TAG = PermissionVivoGuideActivity.class.getSimpleName();
	private TextView tvStep3;
	private TextView permissionName;
	private TextView tvStep4;
	
	private View animationView;
	private View guideFinger;
	private View clickView;
	private View dashStep1;
	private View dashStep2;
	private View dashStep3;
	private View dashStep4;
	private TextView appName;
	private ImageView appIcon;
	private Switch switchBtn;
	private TextView btnSet;
	private TextView tvCountDown;
	
	private CountDownTimer countDownTimer;
	
	private AnimatorSet guideAnimatorSet;
	private ObjectAnimator fingerAnimator;
	/**
	 * Holds the three child animators of guideAnimatorSet so stopAnimations can drop their
	 * listeners and cancel them; it is filled only when the set is first built.
	 */
	private List<ObjectAnimator> animators = new ArrayList<>(10);//所有animator
	/**
	 * Created on the main thread with the activity, so posted callbacks run there; all its pending
	 * posts are dropped in onDestroy.
	 */
	private Handler handler = new Handler();
	/**
	 * Counts passes of the hint loop: 0 before the first pass and 4 after the last, at which point
	 * playGuideAnimation stops looping.
	 */
	private int stepIndex = 0;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission_vivo_guide);
		if(RomUtil.shouldMoveTask()) {
			// Read now and captured by the lambda; the move runs 500 ms later unless onDestroy
			// clears the handler first.
			final int taskId = getTaskId();
			handler.postDelayed(() -> bringTaskToFront(taskId), 500L);
		}
		initView();
		applyIntentExtras(getIntent());
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending task move and the delayed start, so neither runs against a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		stopAnimations();
		super.onDestroy();
	}
	
	private void startCountDown() {
		if (countDownTimer == null) {
			// Ten seconds, ticking every 500 ms; the timer is built once and reused if
			// startCountDown runs again.
			countDownTimer = new CountDownTimer(10000L, 500L) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Half-second units divided by two give whole seconds rounded down, e.g. 9500
					// ms gives 19 and shows 9, and 9400 ms gives 18 and also shows 9.
					int count = (int) (millisUntilFinished / 500L);
					tvCountDown.setText(String.valueOf(count / 2));
				}
				
				@Override
				public void onFinish() {
					// Only from here does the countdown label accept clicks, which finish the
					// activity.
					tvCountDown.setEnabled(true);
					tvCountDown.setText(StringResolver.resolve(""));
				}
			};
		}
		countDownTimer.start();
		
		// The hint animation starts together with the countdown but runs on its own chain of
		// listeners, not on the timer.
		playGuideAnimation();
	}
	
	private void initView() {
		tvStep3 = findViewById(R.id.tv_step_3);
		permissionName = findViewById(R.id.tv_permission_name);
		
		tvStep4 = findViewById(R.id.tv_step_4);
		// The app name fills both the step-four text, through a format string, and the sample app
		// row.
		String name = AppInfoUtil.getAppName(this, getPackageName());
		tvStep4.setText(String.format(StringResolver.resolve(""), name));
		
		appName = findViewById(R.id.tv_app_name);
		appName.setText(name);
		appIcon = findViewById(R.id.iv_app_icon);
		Drawable appIconDrawable = AppInfoUtil.getAppIcon(this, getPackageName());
		appIcon.setImageDrawable(appIconDrawable);
		
		switchBtn = findViewById(R.id.switch_btn);
		switchBtn.setColors(Color.parseColor(StringResolver.resolve("")), Color.parseColor(StringResolver.resolve("")),
				Color.parseColor(StringResolver.resolve("")), Color.parseColor(StringResolver.resolve("")));
		switchBtn.setChecked(true);
		
		btnSet = findViewById(R.id.btn_set);
		btnSet.setOnClickListener(this::onClick);
		
		tvCountDown = findViewById(R.id.tv_count_down);
		// Kept disabled until the countdown finishes; see onFinish.
		tvCountDown.setEnabled(false);
		tvCountDown.setOnClickListener(this::onClick);
		
		animationView = findViewById(R.id.animation_view);
		guideFinger = findViewById(R.id.guide_finger);
		clickView = findViewById(R.id.click_view);
		dashStep1 = findViewById(R.id.dash_step_1);
		dashStep2 = findViewById(R.id.dash_step_2);
		dashStep3 = findViewById(R.id.dash_step_3);
		dashStep4 = findViewById(R.id.dash_step_4);
		
		// The countdown and animation start one second after the views are bound, through
		// onDelayedStart.
		handler.postDelayed(this::onDelayedStart, 1000L);
	}
	
	private void stopAnimations() {
		if(guideAnimatorSet != null) {
			// Listeners are removed before cancel because cancelling an animator also fires
			// onAnimationEnd, which would otherwise start the next animation in the loop.
			guideAnimatorSet.removeAllListeners();
			guideAnimatorSet.cancel();
			guideAnimatorSet = null;
		}
		if(fingerAnimator != null) {
			fingerAnimator.removeAllListeners();
			fingerAnimator.cancel();
			fingerAnimator = null;
		}
		if(!animators.isEmpty()) {
			for (ObjectAnimator animator : animators) {
				animator.removeAllListeners();
				animator.cancel();
			}
			animators.clear();
			StringResolver.resolve("");
			StringResolver.resolve("");
		}
	}

	public static void startGuide(int type, Context context) {
		// Types other than 1, 3, 32 and 100 send this initial value unchanged.
		String permissionName = "";
		switch (type) {
			case 1:
				permissionName = StringResolver.resolve("");
				break;
			case 3:
				permissionName = StringResolver.resolve("");
				break;
			case 32:
				permissionName = StringResolver.resolve("");
				break;
			case 100:
				permissionName = StringResolver.resolve("");
				break;
		}
		Intent guideIntent = new Intent(context, PermissionVivoGuideActivity.class);
		// Needed because the caller may pass a context that is not an activity, which cannot start
		// an activity outside a new task.
		guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		guideIntent.putExtra(StringResolver.resolve(""), type);
		guideIntent.putExtra(StringResolver.resolve(""), permissionName);
		context.startActivity(guideIntent);
	}
	
	private void onDelayedStart() {
		startCountDown();
	}

	/**
	 * Moves animationView to the row for the given step (130, 250 or 360 dp) and shows only that
	 * step's dashed marker; any other value, including 0 on the first pass, changes nothing.
	 */
	private void showStep(int stepIndex) {
		switch (stepIndex) {
			case 1:
				animationView.setTranslationY(DensityUtil.dpToPx(130));
				dashStep1.setVisibility(View.INVISIBLE);
				dashStep2.setVisibility(View.VISIBLE);
				dashStep3.setVisibility(View.INVISIBLE);
				dashStep4.setVisibility(View.INVISIBLE);
				break;
			case 2:
				animationView.setTranslationY(DensityUtil.dpToPx(250));
				dashStep1.setVisibility(View.INVISIBLE);
				dashStep2.setVisibility(View.INVISIBLE);
				dashStep3.setVisibility(View.VISIBLE);
				dashStep4.setVisibility(View.INVISIBLE);
				break;
			case 3:
				animationView.setTranslationY(DensityUtil.dpToPx(360));
				dashStep1.setVisibility(View.INVISIBLE);
				dashStep2.setVisibility(View.INVISIBLE);
				dashStep3.setVisibility(View.INVISIBLE);
				dashStep4.setVisibility(View.VISIBLE);
			default:
		}
	}

	private void bringTaskToFront(int taskId) {
		try {
			// Any failure here is ignored, and the guide is shown either way.
			ActivityManager activityManager = (ActivityManager) this.getSystemService(StringResolver.resolve(""));
			activityManager.moveTaskToFront(taskId, 0);
		} catch (Exception e) {
		}
	}

	//提示动画播放
	private void playGuideAnimation() {
		// After four passes (stepIndex 0 to 4) the loop ends with the views reset to the values
		// they hold before each pass.
		if(stepIndex > 3) {
			if(guideAnimatorSet != null) {
				guideAnimatorSet.cancel();
			}
			if(fingerAnimator != null) {
				fingerAnimator.cancel();
			}
			clickView.setAlpha(1F);
			clickView.setScaleX(1F);
			clickView.setScaleY(1F);
			animationView.setAlpha(1F);
			return;
		}
		
		// Over the four passes showStep gets 0, 1, 2 and 3: the first leaves the layout as it is,
		// and each later one moves down one row.
		++stepIndex;
		// the step shown is the one before the increment
		showStep(stepIndex - 1);
		
		// The previous pass leaves clickView and animationView at their animated end values, so
		// they are reset before the next run.
		clickView.setAlpha(1F);
		clickView.setScaleX(1F);
		clickView.setScaleY(1F);
		animationView.setAlpha(1F);
		// Built once and restarted on later passes; each child runs 1000 ms and repeats once, so
		// one run of the set lasts about two seconds.
		if(guideAnimatorSet == null) {
			guideAnimatorSet = new AnimatorSet();
			guideAnimatorSet.setInterpolator(new AccelerateInterpolator());
			guideAnimatorSet.setDuration(1000L);
			
			ObjectAnimator scaleXObjectAnimation = ObjectAnimator.ofFloat(clickView, StringResolver.resolve(""), 1F, 3F);
			scaleXObjectAnimation.setRepeatMode(ValueAnimator.RESTART);
			scaleXObjectAnimation.setRepeatCount(1);
			animators.add(scaleXObjectAnimation);
			ObjectAnimator scaleYObjectAnimation = ObjectAnimator.ofFloat(clickView, StringResolver.resolve(""), 1F, 3F);
			scaleYObjectAnimation.setRepeatMode(ValueAnimator.RESTART);
			scaleYObjectAnimation.setRepeatCount(1);
			animators.add(scaleYObjectAnimation);
			ObjectAnimator alphaObjectAnimation = ObjectAnimator.ofFloat(clickView, StringResolver.resolve(""), 1F, 0F);
			alphaObjectAnimation.setRepeatMode(ValueAnimator.RESTART);
			alphaObjectAnimation.setRepeatCount(1);
			animators.add(alphaObjectAnimation);
			guideAnimatorSet.play(scaleXObjectAnimation).with(scaleYObjectAnimation).with(alphaObjectAnimation);
			
			guideAnimatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					// Chains to the fade, whose own end listener calls playGuideAnimation again,
					// closing the loop.
					playFingerAnimation();
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				
				}
			});
		}
		guideAnimatorSet.start();
	}
	
	private void playFingerAnimation() {
		if(fingerAnimator == null) {
			// Animates animationView from 1 to 0 over 500 ms at constant speed.
			fingerAnimator = ObjectAnimator.ofFloat(animationView, StringResolver.resolve(""), 1F, 0F);
			fingerAnimator.setInterpolator(new LinearInterpolator());
			fingerAnimator.setDuration(500);
			fingerAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					playGuideAnimation();
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				
				}
			});
		}
		fingerAnimator.start();
	}
	
	private void applyIntentExtras(@Nullable Intent intent) {
		if (intent != null) {
			String permission = intent.getStringExtra(StringResolver.resolve(""));
			// A missing or empty extra leaves the layout's texts as they are.
			if (!TextUtils.isEmpty(permission)) {
				tvStep3.setText(String.format(StringResolver.resolve(""), permission));
				permissionName.setText(permission);
			}
		}
	}
	
	@Override
	public void finish() {
		// Runs on every finish, including both click paths, using whatever text the permission
		// label holds at that moment.
		ToastHelper.showPermissionTip(permissionName.getText(), true);
		super.finish();
	}

	/**
	 * Shared by the set button and the countdown label.
	 */
	public void onClick(View v) {
		finish();
	}
}
