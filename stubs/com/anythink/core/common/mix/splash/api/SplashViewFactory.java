package com.anythink.core.common.mix.splash.api;

/**
 * Stand-in for the ad SDK's splash view factory API (not served).
 */
public interface SplashViewFactory {
    SplashView createSplashView();
}
