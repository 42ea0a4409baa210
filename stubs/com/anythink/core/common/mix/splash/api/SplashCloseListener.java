package com.anythink.core.common.mix.splash.api;

/**
 * Stand-in for the ad SDK's splash close listener (not served): told how long the splash showed.
 */
public interface SplashCloseListener {
    void onClose(int showTime);
}
