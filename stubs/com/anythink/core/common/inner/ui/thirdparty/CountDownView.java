package com.anythink.core.common.inner.ui.thirdparty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's countdown view (not served): shows the seconds left, one less each
 * second, and at zero tells the listener how many seconds it ran.
 */
public class CountDownView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int left;

    public CountDownView(Context context) {
        super(context);
    }

    public void start(int seconds, OnCountDownListener listener) {
        left = seconds;
        setText(String.valueOf(left));
        tick(seconds, listener);
    }

    private void tick(int seconds, OnCountDownListener listener) {
        if (left <= 0) {
            listener.onCountDownEnd(seconds);
            return;
        }
        handler.postDelayed(() -> {
            left--;
            setText(String.valueOf(left));
            tick(seconds, listener);
        }, 1000);
    }

    public interface OnCountDownListener {
        void onCountDownEnd(int showTime);
    }
}
