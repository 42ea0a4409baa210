/*
 * Runs a sweep highlight and a breathing scale together on the same view. Every lifecycle call and
 * size change goes to the sweep first, then to an inner ScaleAnimator that shrinks to 0.85.
 */
package com.belrenor.effect;

import android.graphics.Canvas;
import android.view.View;

public class ComposedAnimator extends SweepAnimator {
    public ComposedAnimator(View view) {
        super(view);
        // With no view the scaler stays null, and each forwarding method checks for that.
        if (view == null) return;
        scaler = new ScaleAnimator(view);
        scaler.setTargetScale(0.85f);
    }

    ScaleAnimator scaler;

    @Override
    public void draw(Canvas canvas) {
        // The scaler's draw is the base no-op; its effect comes from setting the view's scale, not
        // from drawing.
        super.draw(canvas);
        if (scaler != null) {
            scaler.draw(canvas);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (scaler != null) {
            scaler.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (scaler != null) {
            scaler.resume();
        }
    }

    @Override
    public synchronized void start() {

        super.start();
        if (scaler != null) {
            scaler.start();
        }
    }
    @Override
    public void stop() {
        super.stop();
        if (scaler != null) {
            scaler.stop();
        }
    }

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);
        if (scaler != null)
            scaler.setSize(w, h);
    }
}
