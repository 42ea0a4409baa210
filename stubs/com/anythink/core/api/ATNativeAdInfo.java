package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's native ad info (not served): only its prepare info type.
 */
public class ATNativeAdInfo {
    /** What a native view needs bound before it shows. */
    public static class AdPrepareInfo {
    }
}
