/*
 * Loads through a StandInPlacement, then on the main thread takes the cached ad, shows a plain
 * text view, and reports loaded, shown and revenue to its listeners.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInPlacement;

/**
 * Stand-in for the ad SDK's banner view: loadAd fills the view with a plain banner and reports
 * it loaded and shown.
 */
public class ATBannerView extends FrameLayout {
    private StandInPlacement placement;
    private ATBannerExListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdSourceStatusListener sourceStatusListener;
    private ATShowConfig showConfig;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        placement = new StandInPlacement(placementId, "Banner");
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceStatusListener) {
        this.sourceStatusListener = sourceStatusListener;
    }

    public void setShowConfig(ATShowConfig showConfig) {
        this.showConfig = showConfig;
    }

    public void loadAd() {
        placement.load(new StandInPlacement.LoadResult() {
            @Override
            public void loaded() {
                ATAdInfo info = placement.take(showConfig);
                removeAllViews();
                TextView view = new TextView(getContext());
                view.setText("Banner ad");
                addView(view);
                if (listener != null) {
                    listener.onBannerLoaded();
                    listener.onBannerShow(info);
                }
                if (revenueListener != null) revenueListener.onAdRevenuePaid(info);
            }

            @Override
            public void failed(AdError error) {
                if (listener != null) listener.onBannerFailed(error);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
