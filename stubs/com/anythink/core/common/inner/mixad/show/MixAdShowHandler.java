package com.anythink.core.common.inner.mixad.show;

import android.app.Activity;

import com.anythink.core.basead.config.ShowConfig;
import com.anythink.core.common.mix.show.api.MixShowHandler;

/**
 * Stand-in for the ad SDK's mix show handler (not served): the shown ad grants its reward at once.
 */
public class MixAdShowHandler implements MixShowHandler {
    @Override
    public void show(Activity activity, ShowConfig config, RewardCallback callback) {
        if (callback != null) {
            callback.onReward();
        }
    }
}
