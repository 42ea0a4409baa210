/*
 * Native mix adapter that fetches its view from the loader once and caches it together with the
 * template's prepare info.
 */
package com.anythink.core.common.inner.mixad.adapter;

import android.view.View;

import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.common.inner.ui.thirdparty.ThirdPartyNativeTemplateView;
import com.anythink.core.common.mix.adapter.api.MixNativeAdapter;

public final class NativeAdapter extends BaseAdapter implements MixNativeAdapter {
    View adView;
    ATNativeAdInfo.AdPrepareInfo prepareInfo;

    @Override
    public final View getAdView() {
        // The loader is asked only while no view is cached, so later calls return the same
        // instance. Prepare info stays null unless the view is a ThirdPartyNativeTemplateView.
        if (delegate != null && adView == null) {
            adView = (View) delegate.getAdView();
            if (adView instanceof ThirdPartyNativeTemplateView) {
                prepareInfo = ((ThirdPartyNativeTemplateView) adView).getAdPrepareInfo();
            }
        }

        return adView;
    }

    @Override
    public final ATNativeAdInfo.AdPrepareInfo getAdPrepareInfo() {
        return prepareInfo;
    }
}
