/*
 * Starts the ad SDK with an app id and key, and turns an AdConfig into a concrete Taku ad object
 * chosen by its type. create only builds the object; loading happens through a later load call, as
 * TakuAd does.
 */
package com.dortemex.chronicle.widget.taku

import android.content.Context
import android.util.Log
import com.anythink.core.api.ATSDK
import com.dortemex.chronicle.widget.ads.config.AdConfig
import com.dortemex.chronicle.widget.ads.core.Ad
import com.dortemex.chronicle.widget.ads.core.AdType

/**
 * Ads Manager
 */
object AdManager {


    @JvmStatic
    fun initAd(context: Context,appId:String,appKey:String){
        // Integration testing
        ATSDK.integrationChecking(context.applicationContext)
        // Enable to get personalized ads.
        ATSDK.setPersonalizedAdStatus(1)
        ATSDK.init(context, appId, appKey)
    }

    /**
     * Create all type ad objects. The type is {@link #AdType}.
     */
    fun create(config: AdConfig): Ad {
        Log.i("create", "Ad Create Config [$config]")
        // Any type without its own branch falls back to TakuSplashAd, so an unlisted type still
        // yields an object instead of failing.
        val ads = when (config.type) {
            AdType.AppOpen -> TakuSplashAd(config)
            AdType.Banner -> TakuBannerAd(config)
            AdType.Interstitial -> TakuInsertAd(config)
            AdType.Native -> TakuNativeAd(config)
            // Both rewarded types share TakuRewardAd, which gets the type through the config it is
            // given.
            AdType.RewardedInterstitial -> TakuRewardAd(config)
            AdType.RewardedVideo -> TakuRewardAd(config)
            else -> TakuSplashAd(config)
        }
        return ads
    }


}
