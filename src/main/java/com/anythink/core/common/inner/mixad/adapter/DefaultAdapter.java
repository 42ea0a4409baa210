/*
 * Splash mix adapter that forwards the ad view from its loader and builds a splash view through a
 * factory set by the caller.
 */
package com.anythink.core.common.inner.mixad.adapter;

import com.anythink.core.common.mix.adapter.api.MixSplashAdapter;
import com.anythink.core.common.mix.loader.api.MixAdView;
import com.anythink.core.common.mix.splash.api.SplashView;
import com.anythink.core.common.mix.splash.api.SplashViewFactory;

public final class DefaultAdapter extends BaseAdapter implements MixSplashAdapter {
    private SplashViewFactory splashViewFactory;

    @Override
    public final MixAdView getAdView() {
        try {
            // Errors thrown by the loader are swallowed and reported as null.
            return delegate != null ? delegate.getAdView() : null;
        } catch (Throwable ignore) {
            return null;
        }
    }

    @Override
    public final SplashView getSplashView() {
        // Each call creates a new splash view, and without a factory the result is null.
        return splashViewFactory != null ? splashViewFactory.createSplashView() : null;
    }

    @Override
    public final void setSplashViewFactory(SplashViewFactory splashViewFactory) {
        this.splashViewFactory = splashViewFactory;
    }
}
