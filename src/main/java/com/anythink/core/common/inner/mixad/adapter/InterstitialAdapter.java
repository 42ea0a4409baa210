/*
 * Interstitial mix adapter with two show paths: show goes through the loader with an interaction
 * callback, and showWithHandler goes through a separate show handler with a reward callback.
 */
package com.anythink.core.common.inner.mixad.adapter;

import android.app.Activity;

import com.anythink.core.basead.config.ShowConfig;
import com.anythink.core.common.mix.adapter.api.MixInterstitialAdapter;
import com.anythink.core.common.mix.loader.api.MixAdLoader;
import com.anythink.core.common.mix.show.api.MixShowHandler;

public final class InterstitialAdapter extends BaseAdapter implements MixInterstitialAdapter {
    private MixShowHandler showHandler;

    @Override
    public final void show(Activity activity, ShowConfig config, MixAdLoader.InteractionCallback callback) {
        // With no loader set, the call does nothing and the callback is never invoked.
        if (delegate != null) {
            delegate.show(activity, config, callback);
        }
    }

    @Override
    public final void showWithHandler(Activity activity, ShowConfig config, MixShowHandler.RewardCallback callback) {
        // Likewise does nothing when no show handler was attached.
        if (showHandler != null) {
            showHandler.show(activity, config, callback);
        }
    }

    @Override
    public final void setShowHandler(MixShowHandler showHandler) {
        this.showHandler = showHandler;
    }
}
