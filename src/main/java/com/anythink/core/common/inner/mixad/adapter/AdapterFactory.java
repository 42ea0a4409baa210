/*
 * Builds a mix adapter for an ad-source adapter from the server extra info that the source adapter
 * reports. The concrete class is chosen by ad format, and then at most one helper is attached.
 * createAdapter only accepts info flagged as a mix ad, and when a params object is given it
 * receives that info before any helper is built from it.
 */
package com.anythink.core.common.inner.mixad.adapter;

import com.anythink.core.api.bridge.IATBaseAdAdapter;
import com.anythink.core.common.inner.mixad.delegate.DelegateLoader;
import com.anythink.core.common.inner.mixad.show.MixAdShowHandler;
import com.anythink.core.common.inner.mixad.splash.SplashBannerFactory;
import com.anythink.core.common.mix.adapter.api.MixAdapter;
import com.anythink.core.common.mix.adapter.api.MixInterstitialAdapter;
import com.anythink.core.common.mix.adapter.api.MixRewardedAdapter;
import com.anythink.core.common.mix.adapter.api.MixSplashAdapter;
import com.anythink.core.common.mix.config.MixAdParams;
import com.anythink.core.common.mix.config.MixServerExtraInfo;

public final class AdapterFactory {

    private static MixAdapter createDefaultAdapter(IATBaseAdAdapter adapter) {
        return createAdapter(adapter, null);
    }

    public static MixAdapter createAdapter(IATBaseAdAdapter adapter, MixAdParams builder) {
        if (adapter == null) {
            return null;
        }
        MixServerExtraInfo info = adapter.getServerExtraInfo();
        MixAdapter base = null;
        // No info, or info not marked as a mix ad, returns null and leaves the params object
        // untouched.
        if (info == null || !info.isMixAd()) {
            return null;
        }
        if (builder != null) {
            builder.setServerExtraInfo(info);
        }
        // The format flags are tested in a fixed order and the first true one wins, with splash
        // mapping to DefaultAdapter. If no flag is set, the method returns null.
        if (info.isBanner()) {
            base = new BannerAdapter();
        } else if (info.isSplash()) {
            base = new DefaultAdapter();
        } else if (info.isInterstitial()) {
            base = new InterstitialAdapter();
        } else if (info.isRewarded()) {
            base = new RewardedAdapter();
        } else if (info.isNative()) {
            base = new NativeAdapter();
        }
        if (base == null) {
            return null;
        }

        // Only one helper is attached, checked in the order delegate loader, show handler, splash
        // view factory. For example, info with both useDelegateLoader and useShowHandler true gets
        // a DelegateLoader and no show handler, and a helper whose type does not fit the adapter
        // is skipped.
        if (info.useDelegateLoader()) {
            base.setLoader(new DelegateLoader(builder));
        } else if (info.useShowHandler()) {
            if (base instanceof MixRewardedAdapter) {
                ((MixRewardedAdapter) base).setShowHandler(new MixAdShowHandler());
            } else if (base instanceof MixInterstitialAdapter) {
                ((MixInterstitialAdapter) base).setShowHandler(new MixAdShowHandler());
            }
        } else if (info.useSplashViewFactory()) {
            if (base instanceof MixSplashAdapter) {
                ((MixSplashAdapter) base).setSplashViewFactory(new SplashBannerFactory(builder));
            }
        }
        return base;
    }

    /**
     * Unlike createAdapter, this method checks no mix-ad flag, gives an adapter only for native
     * info, and always attaches a DelegateLoader.
     */
    private static MixAdapter createSimpleAdapter(IATBaseAdAdapter adapter, MixAdParams builder) {
        if (adapter == null) {
            return null;
        }
        MixServerExtraInfo info = adapter.getServerExtraInfo();
        MixAdapter base = null;
        if (info == null) {
            return null;
        }
        if (builder != null) {
            builder.setServerExtraInfo(info);
        }
        if (info.isNative()) {
            base = new NativeAdapter();
        }
        if (base == null) {
            return null;
        }
        base.setLoader(new DelegateLoader(builder));
        return base;
    }
}
