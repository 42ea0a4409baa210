package com.anythink.core.common.inner.ui.animation;

import android.graphics.Canvas;

/**
 * An animation played on a view: sized, started, paused, resumed and cancelled, and drawing its
 * own content over the view.
 */
public interface ViewAnimation {

    void setSize(int width, int height);

    void start();

    void pause();

    void resume();

    void cancel();

    void draw(Canvas canvas);
}
