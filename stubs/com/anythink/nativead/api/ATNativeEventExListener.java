package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/**
 * Stand-in for the ad SDK's native event listener.
 */
public abstract class ATNativeEventExListener {
    public abstract void onDeeplinkCallback(ATNativeAdView view, ATAdInfo adInfo, boolean isSuccess);

    public abstract void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo);

    public abstract void onAdClicked(ATNativeAdView view, ATAdInfo adInfo);

    public abstract void onAdVideoStart(ATNativeAdView view);

    public abstract void onAdVideoEnd(ATNativeAdView view);

    public abstract void onAdVideoProgress(ATNativeAdView view, int progress);
}
