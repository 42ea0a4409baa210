package com.anythink.core.common.mix.adapter.api;

import android.app.Activity;

import com.anythink.core.basead.config.ShowConfig;
import com.anythink.core.common.mix.loader.api.MixAdLoader;
import com.anythink.core.common.mix.show.api.MixShowHandler;

/**
 * Stand-in for the ad SDK's mix interstitial adapter API (not served).
 */
public interface MixInterstitialAdapter extends MixAdapter {
    void show(Activity activity, ShowConfig config, MixAdLoader.InteractionCallback callback);

    void showWithHandler(Activity activity, ShowConfig config, MixShowHandler.RewardCallback callback);

    void setShowHandler(MixShowHandler handler);
}
