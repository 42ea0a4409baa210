package com.belrenor.animation;

import android.graphics.Canvas;

/**
 * Stand-in for the belrenor SDK's animation API (not served).
 */
public interface AnimationController {
    void setSize(int width, int height);

    void start();

    void pause();

    void resume();

    void stop();

    void draw(Canvas canvas);
}
