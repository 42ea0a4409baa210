package com.anythink.core.common.mix.show.api;

import android.app.Activity;

import com.anythink.core.basead.config.ShowConfig;

/**
 * Stand-in for the ad SDK's mix show handler API (not served).
 */
public interface MixShowHandler {
    void show(Activity activity, ShowConfig config, RewardCallback callback);

    /** Told when a handler's ad grants its reward. */
    interface RewardCallback {
        void onReward();
    }
}
