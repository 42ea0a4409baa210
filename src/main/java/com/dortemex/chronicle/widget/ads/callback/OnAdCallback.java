package com.dortemex.chronicle.widget.ads.callback;

import com.dortemex.chronicle.widget.ads.core.Ad;

/**
 * Ad event callback. onRewarded has an empty default, as only rewarded ads report it.
 */
public interface OnAdCallback {
    void onAdLoaded(Ad ad);

    void onAdLoadedFailed(Ad ad, String code);

    void onAdError(String code, String error);

    void onClicked(Ad ad);

    void onAdDismissed(Ad ad);

    void onShowedAd(Ad ad);

    void onPaidEvent(Ad ad, long micros, String currencyCode, String precisionType);

    default void onRewarded(Ad ad, String type, int amount) {
    }
}
