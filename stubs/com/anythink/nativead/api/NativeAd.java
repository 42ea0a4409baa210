package com.anythink.nativead.api;

import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.StandInPlacement;

/**
 * Stand-in for the ad SDK's native ad: prepare renders a plain ad into the view and reports the
 * impression.
 */
public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATAdRevenueListener revenueListener;

    NativeAd(ATAdInfo info) {
        this.info = info;
    }

    public boolean isNativeExpress() {
        // Always false in this stub; the SDK answers true for express (template) ads.
        return false;
    }

    public void setNativeEventListener(ATNativeEventExListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Empty in this stub; the SDK renders the ad's views into the container.
     */
    public void renderAdContainer(ATNativeView view, Object renderInfo) {
    }

    public void prepare(ATNativeView view, Object prepareInfo) {
        TextView text = new TextView(view.getContext());
        text.setText("Native ad");
        view.addView(text);
        StandInPlacement.post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(view, info);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(info);
        });
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
        revenueListener = null;
    }
}
