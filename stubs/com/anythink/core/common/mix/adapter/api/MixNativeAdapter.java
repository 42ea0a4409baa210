package com.anythink.core.common.mix.adapter.api;

import android.view.View;

import com.anythink.core.api.ATNativeAdInfo;

/**
 * Stand-in for the ad SDK's mix native adapter API (not served).
 */
public interface MixNativeAdapter extends MixAdapter {
    View getAdView();

    ATNativeAdInfo.AdPrepareInfo getAdPrepareInfo();
}
