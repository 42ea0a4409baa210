package com.anythink.core.common.inner.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDKs' click guide (a hand pointing at a button; not served): init inflates
 * the guide layout when there is one and takes the given paddings.
 */
public class SimpleGuideToClickView extends FrameLayout {
    public SimpleGuideToClickView(Context context) {
        super(context);
    }

    public void init(int layoutId, int left, int top, int right, int bottom) {
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
        setPadding(left, top, right, bottom);
    }
}
