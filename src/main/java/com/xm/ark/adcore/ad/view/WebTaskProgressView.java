/*
 * Draws a horizontal progress bar and animates it toward a target percentage. setProgressWithAnim
 * stores the target and posts startProgressAnimation, whose 3-second animator adds the
 * frame-to-frame change of a 0 to 20 value to currentProgress, never past the target, and starts
 * another run when it ends short of it. Each step goes through setProgress, which clamps to a 0..1
 * fraction and invalidates, so onDraw paints a full track and then the background and end bitmaps
 * up to that fraction. onMeasure must run before onDraw because it creates the two rectangles
 * onDraw reuses, and the completion runnable runs once progress comes within one point of 100.
 */
package com.xm.ark.adcore.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.xm.ark.R;

public class WebTaskProgressView extends View {

    /**
     * Filled share of the bar, kept in 0..1 by setProgress and read by onDraw.
     */
    private float progressFraction;


    /**
     * Paints the track; onDraw sets its stroke width to the view height each frame, so the round
     * cap turns the line into a pill shape.
     */
    private Paint linePaint;

    private Bitmap backgroundBitmap;
    private Bitmap endBitmap;
    private PorterDuffXfermode dstInMode;

    private Paint bitmapPaint;
    /**
     * Destination and source rectangles for the background bitmap; created once in onMeasure,
     * after which onDraw only moves their right edges.
     */
    private RectF progressRect;
    private Rect clipRect;

    private Paint endPaint;
    private RectF endRect;

    public WebTaskProgressView(Context context) {
        super(context);
        initPaints();
    }

    public WebTaskProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WebTaskProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Decodes both bitmaps at construction; every constructor calls this because onMeasure reads
     * backgroundBitmap's size.
     */
    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(0xFFE1C96C);
        linePaint.setFilterBitmap(true);

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sceneadsdk_web_task_progress_bg);
        endBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sceneadsdk_web_task_progress_end);
        dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        bitmapPaint = new Paint();

        endPaint = new Paint();
        endRect = new RectF();
    }


    private ValueAnimator animator;
    /**
     * Animated value at the previous frame, reset to 0 for each run so only per-frame deltas are
     * added.
     */
    private float lastAnimatedValue = 0;

    /**
     * Both in percent; targetProgress comes from setProgressWithAnim and currentProgress is what
     * is drawn.
     */
    private float targetProgress = 0;
    private float currentProgress = 0;

    /**
     * The early return keeps a single run alive; a new target set meanwhile is still honoured
     * because every frame reads targetProgress.
     */
    private void startProgressAnimation() {
        ///  设置进度
        if (animator != null && animator.isRunning()) {
            return;
        }
        lastAnimatedValue = 0;
        // Because only deltas are added, one run moves the bar at most 20 points, e.g. from 30 to
        // 50 over 3 seconds.
        animator = ValueAnimator.ofFloat(0, 20);
        animator.setDuration(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains another run while the target is not yet reached.
                if (currentProgress < targetProgress) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            startProgressAnimation();
                        }
                    });
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                /// [lastAnimatedValue, animatedValue] 的区间进度需要处理
                float animatedValue = (float) animation.getAnimatedValue();
                // Example: previous value 4.0, current 4.5, so 0.5 points are added.
                float curGap = animatedValue - lastAnimatedValue;
                /// 推进到目标进度为止
                currentProgress = Math.min(currentProgress + curGap, targetProgress);
                setProgress(currentProgress);

                lastAnimatedValue = animatedValue;
                // Nulling the runnable after it runs keeps it from firing again on later frames.
                if (Math.abs(currentProgress - 100) <= 1F) {
                    if (completeRunnable != null) {
                        completeRunnable.run();
                        completeRunnable = null;
                    }
                }
            }
        });
        animator.start();
    }

    private void setProgress(@FloatRange(from = 0, to = 100) float progress) {
        float fraction = progress / 100;
        // Example: 150 gives 1.5, clamped to 1; -10 clamps to 0.
        progressFraction = fraction < 0 ? 0 : (fraction > 1 ? 1 : fraction);
        invalidate();
    }

    public void cancelProgressAnimation() {
        if (animator != null && animator.isRunning()) {
            // Listeners go first because cancel reports the end to them, which would otherwise
            // chain another run or fire completion.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();

        /// 绘制进度条
        int progressRight = (int) (canvasWidth * progressFraction);
        // Example: width 400, height 40, fraction 0.5 gives progressRight 200 and endRight 210.
        int endRight = (int) ((canvasWidth + getMeasuredHeight() / 2) * progressFraction);

        int paddingLeft = getHeight() / 2;
        linePaint.setStrokeWidth(canvasHeight);

        /// 绘制线
        canvas.drawLine(paddingLeft, canvasHeight / 2, canvasWidth, canvasHeight / 2, linePaint);

        clipRect.set(clipRect.left, clipRect.top, progressRight, clipRect.bottom);
        progressRect.set(progressRect.left, progressRect.top, endRight, progressRect.bottom);

        // Draws the bitmap's 0..progressRight slice stretched into 0..endRight.
        canvas.drawBitmap(backgroundBitmap,
                          clipRect,
                          progressRect,
                          bitmapPaint);

        // The end image is half the height wide and sits flush with the filled part's right edge,
        // e.g. 190 to 210.
        endRect.set(progressRect.right - paddingLeft,
                    progressRect.top,
                    progressRect.right,
                    progressRect.bottom);
        canvas.drawBitmap(endBitmap,
                          null,
                          endRect,
                          bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bitmapWidth = backgroundBitmap.getWidth();
        int bitmapHeight = backgroundBitmap.getHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Under UNSPECIFIED the bitmap's own size is kept.
        int measureWidth = bitmapWidth;

        if (widthMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measureWidth = Math.min(bitmapWidth, widthSize);
        }

        int measureHeight = bitmapHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measureHeight = Math.min(bitmapHeight, heightSize);
        }
        setMeasuredDimension(measureWidth, measureHeight);

        // Built only on the first measure, with that pass's height.
        if (progressRect == null) {
            progressRect = new RectF(0, 0, 0, getMeasuredHeight());
            clipRect = new Rect(0, 0, 0, getMeasuredHeight());

        }
    }

    private Runnable completeRunnable;

    /**
     * Replaces any pending runnable; it is cleared after it fires.
     */
    public void setCompleteRunnable(Runnable completeRunnable) {
        this.completeRunnable = completeRunnable;
    }

    /**
     * The target changes at once, while the animation starts from the posted message on the view's
     * queue.
     */
    public void setProgressWithAnim(@FloatRange(from = 0, to = 100) float progress) {
        this.targetProgress = progress;
        post(new Runnable() {
            @Override
            public void run() {
                startProgressAnimation();
            }
        });
    }
}
