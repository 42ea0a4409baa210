package com.anythink.core.common.mix.loader.api;

/**
 * Stand-in for the ad SDK's mix ad view type (not served): a view that a mix loader gives.
 */
public interface MixAdView {
}
