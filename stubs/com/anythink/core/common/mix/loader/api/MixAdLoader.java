package com.anythink.core.common.mix.loader.api;

import android.app.Activity;

import com.anythink.core.basead.config.ShowConfig;

/**
 * Stand-in for the ad SDK's mix ad loader API (not served).
 */
public interface MixAdLoader {
    MixAdView getAdView();

    void show(Activity activity, ShowConfig config, InteractionCallback callback);

    /** Told when a loader's ad shows. */
    interface InteractionCallback {
        void onAdShow();
    }
}
