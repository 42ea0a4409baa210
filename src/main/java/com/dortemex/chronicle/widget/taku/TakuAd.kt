/*
 * Offers static entry points for loading ads. One path takes an existing Ad and loads it only when
 * its adCache() reports 0. The other builds a fresh Ad from an AdConfig through AdManager and
 * loads it at once. The lambda overloads wrap the callback in Ad.Callback and delegate to the
 * callback-object versions.
 */
package com.dortemex.chronicle.widget.taku

import android.content.Context
import android.util.Log
import com.dortemex.chronicle.widget.ads.config.AdConfig
import com.dortemex.chronicle.widget.ads.core.Ad

object TakuAd {

     @JvmStatic
    fun loadWithCallback(
        context: Context,
        takuAd:Ad,
        callback: Ad.Callback?
    ) {
        val adType = takuAd.config.type
        Log.e("TakuAd2", "load ad:" + adType + ",caches:" + takuAd.adCache())
        val caches = takuAd.adCache()
        // A nonzero cache level skips the load and hands back the same ad at once. For example,
        // adCache() of 2 calls the callback immediately, while 0 starts a load.
        if (caches == 0) {
            takuAd.load(context, callback)
        }else{
            callback?.callback(takuAd)
        }
    }


    @JvmStatic
    fun load(
        context: Context,
        takuAd:Ad,
        callback: (Ad)->Unit
    ) {
        loadWithCallback(context,takuAd,Ad.Callback {
            callback(it)
        })
    }


    @JvmStatic
    fun load(
        context: Context,
        config: AdConfig,
        callback: Ad.Callback?
    ): Ad {
        val ad = AdManager.create(config)
        Log.e(
            "TakuAd3",
            "load ad:" + config.type.value + ",caches:" + ad.adCache()
        )
        // Unlike the Ad-taking overload, this loads without checking the cache. The Ad is returned
        // right after the load call so the caller can keep it and later destroy it.
        ad.load(context, callback)
        return ad
    }

    fun loadWithCallback(
        context: Context,
        config: AdConfig,
        callback: (Ad)->Unit
    ): Ad {
        return load(context,config,Ad.Callback {
            callback(it)
        })
    }


    /**
     * Create ad object, you can manage ads by use self.
     */
    @JvmStatic
    fun create(config: AdConfig): Ad {
        return AdManager.create(config)
    }
}
