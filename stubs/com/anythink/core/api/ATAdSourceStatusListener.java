package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's ad source listener. The stand-in has no ad sources, so it is kept
 * but never told anything.
 */
public interface ATAdSourceStatusListener {
    void onAdSourceLoadFilled(ATAdInfo adInfo);

    void onAdSourceLoadFail(ATAdInfo adInfo, AdError error);

    void onAdSourceBiddingAttempt(ATAdInfo adInfo);

    void onAdSourceBiddingFilled(ATAdInfo adInfo);

    void onAdSourceBiddingFail(ATAdInfo adInfo, AdError error);

    void onAdSourceAttempt(ATAdInfo adInfo);
}
