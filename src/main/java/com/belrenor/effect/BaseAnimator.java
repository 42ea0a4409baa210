/*
 * Shared base for view effects: subclasses supply a ValueAnimator through createAnimator. start
 * cancels any previous animator, then posts the real start onto the view's message queue so the
 * size can be read from the view first. pause, resume, start and stop swallow errors thrown by the
 * animator.
 */
package com.belrenor.effect;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;

import com.belrenor.animation.AnimationController;

public abstract class BaseAnimator implements AnimationController {
    protected ValueAnimator animator;
    protected View view;
    protected int width;
    protected int height;
    

    public BaseAnimator(View view) {
        this.view = view;
    }

    @Override
    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Falls back to the view's size only while a dimension is still zero, so an explicit setSize
     * wins.
     */
    protected void ensureSize() {
        if (view == null) return;
        if (width == 0 || height == 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
    }

    /**
     * The default yields no animator, which makes start, pause, resume and stop do nothing.
     */
    protected ValueAnimator createAnimator() {
        return null;
    }

    @Override
    public void pause() {
        if (animator != null) {
            try {
                animator.pause();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void resume() {
        if (animator != null) {
            try {
                animator.resume();
            } catch (Throwable e) {
            }
        }
    }


    @Override
    public synchronized void start() {
        if (view == null) return;
        stop();
        animator = createAnimator();
        if (animator != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the posted task runs, so a stop issued in between is
                    // respected, and isStarted prevents a second start when start was called
                    // twice.
                    if (animator != null && !animator.isStarted()) {
                        ensureSize();
                        try {
                            animator.start();
                        } catch (Throwable e) {

                        }
                    }
                }
            });
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            try {
                animator.cancel();
                // Skipped if cancel throws, which leaves the old animator in place.
                animator = null;
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
