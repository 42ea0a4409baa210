package com.anythink.core.common.mix.adapter.api;

import com.anythink.core.common.mix.loader.api.MixAdLoader;

/**
 * Stand-in for the ad SDK's mix adapter API (not served).
 */
public interface MixAdapter {
    void setLoader(MixAdLoader loader);
}
