package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInPlacement;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's native ad loader.
 */
public class ATNative {
    private final StandInPlacement placement;
    private ATNativeNetworkListener listener;
    private ATAdSourceStatusListener sourceStatusListener;
    private Map<String, Object> localExtra;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        placement = new StandInPlacement(placementId, "Native");
        this.listener = listener;
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceStatusListener) {
        this.sourceStatusListener = sourceStatusListener;
    }

    /**
     * Ignored in this stub; the SDK keeps this listener.
     */
    public void setAdMultipleLoadedListener(Object multipleLoadedListener) {
    }

    /**
     * Kept but never read in this stub; the SDK hands these extras on when it requests ads.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        placement.load(new StandInPlacement.LoadResult() {
            @Override
            public void loaded() {
                if (listener != null) listener.onNativeAdLoaded();
            }

            @Override
            public void failed(AdError error) {
                if (listener != null) listener.onNativeAdLoadFail(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return placement.status();
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return placement.caches();
    }

    /** The loaded ad, taken out of the cache, or null when none is ready. */
    public NativeAd getNativeAd(ATShowConfig showConfig) {
        ATAdInfo info = placement.take(showConfig);
        return info == null ? null : new NativeAd(info);
    }
}
