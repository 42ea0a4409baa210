package com.anythink.core.common.inner.mixad.delegate;

import android.app.Activity;
import android.view.View;

import com.anythink.core.basead.config.ShowConfig;
import com.anythink.core.common.mix.config.MixAdParams;
import com.anythink.core.common.mix.loader.api.MixAdLoader;
import com.anythink.core.common.mix.loader.api.MixAdView;

/**
 * Stand-in for the ad SDK's delegate loader (not served): its ad view is the request adapter's mix
 * view when that is a MixAdView, and a show tells the callback at once.
 */
public class DelegateLoader implements MixAdLoader {
    private final MixAdParams params;

    public DelegateLoader(MixAdParams params) {
        this.params = params;
    }

    @Override
    public MixAdView getAdView() {
        View view = params == null || params.getAdapter() == null ? null : params.getAdapter().getMixView();
        return view instanceof MixAdView ? (MixAdView) view : null;
    }

    @Override
    public void show(Activity activity, ShowConfig config, InteractionCallback callback) {
        if (callback != null) {
            callback.onAdShow();
        }
    }
}
