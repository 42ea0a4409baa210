package com.anythink.core.api.bridge;

import android.view.View;

import com.anythink.core.common.mix.config.MixServerExtraInfo;

/**
 * Stand-in for the ad SDK's network adapter (not served), which the SDK hands to the mix-ad code:
 * its server info, its mix view and its release.
 */
public interface IATBaseAdAdapter {
    MixServerExtraInfo getServerExtraInfo();

    View getMixView();

    void destory();
}
