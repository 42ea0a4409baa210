package com.anythink.core.api;

/**
 * Stand-in for the ad SDK's revenue listener: told once for each ad shown.
 */
public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo adInfo);
}
