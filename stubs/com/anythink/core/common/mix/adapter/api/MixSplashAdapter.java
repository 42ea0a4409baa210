package com.anythink.core.common.mix.adapter.api;

import com.anythink.core.common.mix.loader.api.MixAdView;
import com.anythink.core.common.mix.splash.api.SplashView;
import com.anythink.core.common.mix.splash.api.SplashViewFactory;

/**
 * Stand-in for the ad SDK's mix splash adapter API (not served).
 */
public interface MixSplashAdapter extends MixAdapter {
    MixAdView getAdView();

    SplashView getSplashView();

    void setSplashViewFactory(SplashViewFactory factory);
}
