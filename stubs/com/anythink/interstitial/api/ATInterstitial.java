package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInPlacement;

import java.util.List;

/**
 * Stand-in for the ad SDK's interstitial: a shown ad reports its show and is then closed.
 */
public class ATInterstitial {
    private final StandInPlacement placement;
    private ATInterstitialExListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdSourceStatusListener sourceStatusListener;

    public ATInterstitial(Context context, String placementId) {
        placement = new StandInPlacement(placementId, "Interstitial");
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceStatusListener) {
        this.sourceStatusListener = sourceStatusListener;
    }

    /**
     * Ignored in this stub; the SDK keeps this listener.
     */
    public void setAdDownloadListener(Object downloadListener) {
    }

    public void setAdMultipleLoadedListener(Object multipleLoadedListener) {
    }

    public void load() {
        placement.load(new StandInPlacement.LoadResult() {
            @Override
            public void loaded() {
                if (listener != null) listener.onInterstitialAdLoaded();
            }

            @Override
            public void failed(AdError error) {
                if (listener != null) listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return placement.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return placement.status();
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return placement.caches();
    }

    /**
     * This stub draws no ad and does not use the activity. It posts the show and then the close,
     * with no click or video callbacks, whereas the SDK closes the ad only when the user does.
     */
    public void show(Activity activity, ATShowConfig showConfig) {
        ATAdInfo info = placement.take(showConfig);
        if (info == null) {
            return;
        }
        StandInPlacement.post(() -> {
            if (listener != null) listener.onInterstitialAdShow(info);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(info);
        });
        StandInPlacement.post(() -> {
            if (listener != null) listener.onInterstitialAdClose(info);
        });
    }
}
