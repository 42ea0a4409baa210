package com.anythink.core.common.mix.adapter.api;

import android.view.View;

/**
 * Stand-in for the ad SDK's mix banner adapter API (not served).
 */
public interface MixBannerAdapter extends MixAdapter {
    View getAdView();
}
