package com.anythink.core.common.mix.config;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ad SDK's server info on a mix ad (not served): whether it is a mix ad, its ad
 * types ("banner", "splash", "interstitial", "rewarded", "native") and how it is wired
 * ("delegate_loader", "show_handler" or "splash_view_factory").
 */
public class MixServerExtraInfo {
    private final boolean mixAd;
    private final String wiring;
    private final List<String> types;

    public MixServerExtraInfo(boolean mixAd, String wiring, String... types) {
        this.mixAd = mixAd;
        this.wiring = wiring;
        this.types = Arrays.asList(types);
    }

    public boolean isMixAd() {
        return mixAd;
    }

    public boolean isBanner() {
        return types.contains("banner");
    }

    public boolean isSplash() {
        return types.contains("splash");
    }

    public boolean isInterstitial() {
        return types.contains("interstitial");
    }

    public boolean isRewarded() {
        return types.contains("rewarded");
    }

    public boolean isNative() {
        return types.contains("native");
    }

    public boolean useDelegateLoader() {
        return "delegate_loader".equals(wiring);
    }

    public boolean useShowHandler() {
        return "show_handler".equals(wiring);
    }

    public boolean useSplashViewFactory() {
        return "splash_view_factory".equals(wiring);
    }
}
