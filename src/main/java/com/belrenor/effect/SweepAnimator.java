/*
 * Draws a slanted, blurred light bar that slides across the view from left to right, clipped to a
 * rounded rectangle the size of the view. The update listener turns the animator's progress into
 * sweepOffset and requests a redraw. draw then paints the bar on an offscreen layer and masks it
 * with a bitmap. The mask bitmap and the sweep width are built in ensureSize once a size is known,
 * and drawing is skipped until then.
 */
package com.belrenor.effect;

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

import com.belrenor.util.PermissionUtils;

public class SweepAnimator extends BaseAnimator {

    public SweepAnimator(View view) {
        super(view);

        if (view == null)
            return;
        
        this.strokeWidth = PermissionUtils.dpToPx(view.getContext(), 5);
        this.cornerRadius = PermissionUtils.dpToPx(view.getContext(), 24);
        this.sweepWidth = PermissionUtils.dpToPx(view.getContext(), 30);
        this.blurRadius = 20;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor("#cfffffff"));

        // 创建 MaskPaint 模板
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        // The bar's top starts one stroke width left of the view and its bottom a further
        // sweepWidth to the left, so the bar begins left of the view and leans left.
        startX = -strokeWidth;
        endX = startX - sweepWidth;

    }

    private Paint strokePaint;
    private Paint maskPaint;
    private int blurRadius;
    private Paint clearPaint;
    private Bitmap maskBitmap;
    private RectF maskRect;
    private Canvas maskCanvas;
    private int cornerRadius;
    private int strokeWidth;
    private int sweepWidth;

    private int sweepOffset;
    private int startX;
    private int endX;

    @Override
    protected void ensureSize() {
        super.ensureSize();

        if (view == null)
            return;

        if (width == 0 || height == 0)
            return;

        try {
            // Replaces the constructor's 30 dp width with a tenth of the view width; for example,
            // 300 px gives 30. endX must then be recomputed.
            sweepWidth = (int) (width * 0.1);
            endX = startX - sweepWidth;

            maskRect = new RectF(0, 0, width, height);
            // A new bitmap for each size. If this throws, any earlier mask is kept; if there is
            // none, the update listener and draw skip their work.
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        } catch (Throwable t) {
        }
    }

    @Override
    public void setSize(int w, int h) {

        // Compared before super.setSize overwrites the fields, so the mask is rebuilt only on a
        // real change.
        boolean changed = width != w || height != h;

        super.setSize(w, h);

        if (changed) {
            ensureSize();
        }
    }

    @Override
    protected ValueAnimator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (view == null || view.getVisibility() != View.VISIBLE)
                    return;

                if (maskBitmap == null && maskCanvas == null)
                    return;

                float value = (float) animation.getAnimatedValue();
                // The distance that carries the bar fully across. With width 300, sweepWidth 30
                // and strokeWidth 15, travel is 360, so at 1.0 the top is at 345 and the bottom at
                // 315, both right of the view.
                int travel = width + sweepWidth + strokeWidth * 2;
                sweepOffset = (int) (travel * value);
                view.postInvalidate();
            }
        });
        return animator;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (view == null || view.getVisibility() != View.VISIBLE)
            return;

        // Only drawn while the animator runs, so after stop the next redraw shows no bar.
        if (animator == null || !animator.isStarted())
            return;

        if (maskBitmap == null || maskCanvas == null)
            return;

        // 使用一个独立的 Layer 来处理这个逻辑
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        // --- 3. 准备 Layer 上的元素 A: 光带 ---
        // 这里的清空是针对 maskBitmap 的，不是屏幕 Canvas
        maskBitmap.eraseColor(0);

        // 每次循环开始，MaskBitmap 都是废纸，重新画
        // 绘制光带
        canvas.drawLine(startX + sweepOffset, 0, endX + sweepOffset, height, strokePaint);

        // --- 4. 准备 Layer 上的元素 B: 圆角挖空矩阵 ---
        // 我们将挖空动作应用到这个透明的 maskBitmap 上
        maskCanvas.drawRoundRect(maskRect, cornerRadius, cornerRadius, clearPaint);
        // DST_IN keeps layer pixels only where the mask is opaque, so the bar shows only inside
        // the rounded rectangle drawn into maskBitmap. The mask is erased first on every frame, so
        // nothing builds up.
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        // Composites the masked layer back onto the view's canvas.
        canvas.restoreToCount(layer);
    }
}
