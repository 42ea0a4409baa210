package com.anythink.core.common.inner.ui.thirdparty;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATNativeAdInfo;

/**
 * Stand-in for the ad SDK's native template view (not served): a view that carries its prepare info.
 */
public class ThirdPartyNativeTemplateView extends FrameLayout {
    private final ATNativeAdInfo.AdPrepareInfo prepareInfo = new ATNativeAdInfo.AdPrepareInfo();

    public ThirdPartyNativeTemplateView(Context context) {
        super(context);
    }

    public ATNativeAdInfo.AdPrepareInfo getAdPrepareInfo() {
        return prepareInfo;
    }
}
