package com.anythink.core.common.mix.splash.api;

/**
 * Stand-in for the ad SDK's splash view type (not served).
 */
public interface SplashView {
}
