package com.dortemex.chronicle.widget.ads.core

/**
 * The ad kinds, each with its name as value.
 */
enum class AdType(val value: String) {
    AppOpen("AppOpen"),
    Banner("Banner"),
    Interstitial("Interstitial"),
    Native("Native"),
    RewardedInterstitial("RewardedInterstitial"),
    RewardedVideo("RewardedVideo")
}
