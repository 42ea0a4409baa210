/*
 * Draws a blurred white diagonal line that sweeps left to right across the view, clipped to a
 * rounded rectangle the size of the view. The animator only updates offsetX and invalidates the
 * view, so the shine appears only when the view's drawing passes its canvas to draw. ensureSize
 * runs on start, or when setSize changes the size. It sets the sweep width and allocates the
 * offscreen mask bitmap, and without that bitmap, updates and drawing are skipped.
 */
package com.anythink.core.common.inner.ui.animation;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.anythink.core.common.utils.CommonUtils;

/**
 * 光扫动画
 */
public class SweepShineAnimator extends BaseAnimator {

    private int padding;
    private int cornerRadius;
    private int sweepWidth;
    private int blurRadius;

    private int startX;
    private int endX;
    private int offsetX;

    private Paint strokePaint;
    private Paint fillPaint;
    private Paint maskPaint;

    private Bitmap buffer;
    private Canvas bufferCanvas;

    private RectF rect;

    /**
     * 设置height/width信息,有些动画的生成是需要为height/width赋值的,在动画启动之前设置
     *
     * @param width
     * @param height
     */
    @Override
    public void setSize(int width, int height) {

        // The bitmap is rebuilt only on a real size change, because ensureSize creates a new one
        // on each call.
        boolean changed = this.width != width || this.height != height;
        super.setSize(width, height);
        if (changed) {
            ensureSize();
        }
    }

    public SweepShineAnimator(View view) {
        super(view);

        if (view == null) {
            return;
        }

        padding = CommonUtils.dip2px(view.getContext(), 5f);
        cornerRadius = CommonUtils.dip2px(view.getContext(), 24f);
        sweepWidth = CommonUtils.dip2px(view.getContext(), 30f);
        // The blur radius is in pixels and is not converted from dp.
        blurRadius = 20;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        strokePaint.setColor(Color.parseColor("#cfffffff"));

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.BLACK);

        strokePaint.setStrokeWidth(padding);
        strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        // The line starts just left of the view and slants further left at the bottom, so at
        // offset 0 its centerline lies wholly off the view.
        startX = 0 - padding;
        endX = startX - sweepWidth;
    }

    @Override
    protected final void ensureSize() {
        super.ensureSize();
        if (view == null) {
            return;
        }

        if (width == 0 || height == 0) {
            return;
        }
        try {
            // The constructor's dp-based width is replaced by a tenth of the view width. For
            // example, a width of 300 px gives sweepWidth 30, and with padding 10 px that gives
            // startX -10 and endX -40.
            sweepWidth = (int) (0.1 * width);
            endX = startX - sweepWidth;

            rect = new RectF();
            rect.left = 0;
            rect.top = 0;
            rect.right = width;
            rect.bottom = height;

            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        } catch (Throwable e) {

        }
    }

    @Override
    protected final ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1200);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (buffer == null && bufferCanvas == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();

                // The travel distance covers the width, the slant and both paddings, so the line
                // leaves fully on the right. For width 300, sweepWidth 30 and padding 10 it is
                // 350, and at value 1 the line runs from x 340 at the top to x 310 at the bottom.
                int w = width + sweepWidth + padding * 2;

                offsetX = (int) (w * value);
                view.postInvalidate();
            }
        });
        return animator;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (view == null || view.getVisibility() != View.VISIBLE || animator == null || !animator.isStarted()) {
            return;
        }
        if (buffer == null || bufferCanvas == null) {
            return;
        }

        // An offscreen layer isolates the line, so the DST_IN mask below trims only the line and
        // not the view content underneath.
        int saveLayer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        buffer.eraseColor(0);
        canvas.drawLine(startX + offsetX, 0, endX + offsetX, height, strokePaint);
        bufferCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        // DST_IN keeps the line's pixels only where the buffer's rounded rectangle is opaque,
        // which trims the shine to the rounded shape.
        canvas.drawBitmap(buffer, 0, 0, maskPaint);
        canvas.restoreToCount(saveLayer);

    }
}
