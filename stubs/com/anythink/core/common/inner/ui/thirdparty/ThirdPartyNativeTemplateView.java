package com.anythink.core.common.inner.ui.thirdparty;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.common.mix.loader.api.MixAdView;

/**
 * Stand-in for the ad SDK's native template view (not served): a mix ad view that carries its
 * prepare info.
 */
public class ThirdPartyNativeTemplateView extends FrameLayout implements MixAdView {
    private final ATNativeAdInfo.AdPrepareInfo prepareInfo = new ATNativeAdInfo.AdPrepareInfo();

    public ThirdPartyNativeTemplateView(Context context) {
        super(context);
    }

    public ATNativeAdInfo.AdPrepareInfo getAdPrepareInfo() {
        return prepareInfo;
    }
}
