/*
 * Drives an AnyThink ATInterstitial for one placement. load() builds the interstitial once,
 * attaches revenue, ad and source-status listeners, and requests an ad unless a load is already
 * running. show() displays a ready ad or otherwise starts another request. The shared isShowAd
 * flag marks an ad as on screen: the first show event sets it, and close, video end, video error
 * and load failure clear it. This keeps onShowedAd to one call per display and holds back
 * onAdLoaded while an ad is visible. A successful load goes both to completed() with the load()
 * callback and to the OnInsertAdCallback.
 */
package com.dortemex.chronicle.widget.taku

import android.app.Activity
import android.content.Context
import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener
import com.dortemex.chronicle.widget.ads.callback.OnAdCallback
import com.dortemex.chronicle.widget.ads.config.AdConfig
import com.dortemex.chronicle.widget.ads.config.AdResult
import com.dortemex.chronicle.widget.ads.core.Ad
import com.dortemex.chronicle.widget.ads.core.Ad.Callback

class TakuInsertAd(override val config: AdConfig) : TakuAdCompat<ATInterstitial>() {

    private var insertAdCallback: OnInsertAdCallback? = null

    private var isShowAd = false

    /**
     * Created on the first load() and kept for later loads and shows; destroy() detaches its
     * listeners but leaves it assigned.
     */
    private var mInterstitialAd: ATInterstitial? = null


    override fun load(context: Context, callback: Callback?) {
        super.load(context, callback)
        if (mInterstitialAd == null) {
            mInterstitialAd = ATInterstitial(context, config.id)
        }

        Log.e("TakuInsertAd", "insertAdCallback:$insertAdCallback")
        mInterstitialAd?.setAdRevenueListener(adRevenueListenerImpl())

        mInterstitialAd?.setAdListener(object : ATInterstitialExListener {
            override fun onInterstitialAdLoaded() {
                // The success payload is the constant 1, not the interstitial itself.
                completed(AdResult.Success(1), callback)

                Log.e("TakuInsertAd", "onInterstitialAdLoaded insertAdCallback:$insertAdCallback---isShowAd:$isShowAd")
                // A load that finishes while isShowAd is true still reaches completed(), but not
                // onAdLoaded.
                if (!isShowAd) {
                    insertAdCallback?.onAdLoaded(this@TakuInsertAd)
                }
            }

            override fun onInterstitialAdLoadFail(err: AdError?) {
                Log.e("TakuInsertAd", "onInterstitialAdLoadFail:${err?.fullErrorInfo}")

                isShowAd = false
                // A failure reaches the subscriber only when the SDK supplies an error object; a
                // null error produces no callback.
                err?.apply {
                    insertAdCallback?.onAdError(code, fullErrorInfo)
                }
            }

            override fun onInterstitialAdClicked(atAdInfo: ATAdInfo?) {
                Log.e("TakuInsertAd", "onInterstitialAdClicked")
            }

            override fun onInterstitialAdShow(atAdInfo: ATAdInfo?) {
                Log.e("TakuInsertAd", "onInterstitialAdShow")
                // A repeated show event before the flag is cleared is ignored, so subscribers see
                // one onShowedAd per display.
                if (!isShowAd) {
                    atAdInfo?.apply {
                        insertAdCallback?.onShowedAd(this@TakuInsertAd, atAdInfo)
                    }
                    isShowAd = true
                }

            }

            override fun onInterstitialAdClose(atAdInfo: ATAdInfo?) {
                isShowAd = false

                // This expects non-null ad info; a null value throws before the subscriber or the
                // log line is reached.
                insertAdCallback?.onAdDismissed(this@TakuInsertAd, atAdInfo!!)
                Log.e("TakuInsertAd", "onInterstitialAdClose")
            }

            override fun onInterstitialAdVideoStart(p0: ATAdInfo?) {
                Log.e("TakuInsertAd", "onInterstitialAdVideoStart")
            }

            override fun onInterstitialAdVideoEnd(atAdInfo: ATAdInfo?) {
                Log.e("TakuInsertAd", "onInterstitialAdVideoEnd")
                isShowAd = false
            }

            override fun onInterstitialAdVideoError(adError: AdError?) {
                Log.e("TakuInsertAd", "onInterstitialAdVideoError:${adError?.fullErrorInfo}")
                isShowAd = false
            }

            override fun onDeeplinkCallback(atAdInfo: ATAdInfo?, success: Boolean) {
            }

            override fun onDownloadConfirm(
                p0: Context?,
                p1: ATAdInfo?,
                p2: ATNetworkConfirmInfo?
            ) {
            }
        })

        mInterstitialAd?.setAdSourceStatusListener(atAdSourceStatusListenerImpl)

        // Requesting at once lets an ad already be cached when show() is first called.
        loadAd()
    }

    override fun show(activity: Activity) {
        super.show(activity)
        if (mInterstitialAd != null) {
            // When nothing is ready, the call shows nothing and only starts a load, so the caller
            // must call show() again once loading succeeds.
            if (isAdReady()) {
                mInterstitialAd?.show(activity, getATShowConfig())
            } else {
                loadAd()
            }
        }
    }

    /**
     * Requests an ad only when the placement has no valid cached ad and no load is in progress; a
     * null cache list counts as empty.
     */
    private fun cachesAd() {
        if (mInterstitialAd == null) return

        // 下面的逻辑是为了确保该广告位永远有一个广告处于可用状态，让广告能进行缓存才进行load()调用
        val checkValidAdCaches = mInterstitialAd?.checkValidAdCaches()
        if (checkValidAdCaches == null || checkValidAdCaches.isEmpty()) {
            if (!mInterstitialAd!!.checkAdStatus().isLoading) {
                Log.e("TakuInsertAd", "loading")
                mInterstitialAd?.load()
            }
        }
    }

    private fun isAdReady(): Boolean {
        return mInterstitialAd?.isAdReady ?: false
    }

    private fun loadAd() {
        if (mInterstitialAd == null) return

        // Skipping while a load is running avoids duplicate requests when both load() and show()
        // reach loadAd().
        if (!mInterstitialAd!!.checkAdStatus().isLoading) {
            mInterstitialAd?.load()
        }
    }

    override fun adCache(): Int {
        return insertAdCaches()
    }

    /**
     * Logs each valid cached ad and returns their count: two cached ads give 2. It returns 0 when
     * the interstitial is missing or no list comes back.
     */
    private fun insertAdCaches(): Int {
        val caches = mInterstitialAd?.checkValidAdCaches()
        caches?.apply {
            for (cache in caches) {
                Log.e("TakuRewardAd", "\nCahce detail:$cache")
            }
            return size
        }

        return 0
    }

    /**
     * Prepare for the ATShowConfig of ATInterstitial#show(Activity, ATShowConfig).
     */
    private fun getATShowConfig(): ATShowConfig {
        return ATShowConfig.Builder().run {
            //Set the scenario id
            scenarioId("INTERSTITIAL_AD_SCENARIO")
            //Set the custom data for callback
            showCustomExt("INTERSTITIAL_AD_SHOW_CUSTOM_EXT")
            //build ATShowConfig
            build()
        }
    }

    override fun destroy() {
        // Clearing the listeners stops later SDK events from reaching this object or its
        // subscriber.
        super.destroy()
        mInterstitialAd?.let {
            mInterstitialAd?.setAdSourceStatusListener(null)
            mInterstitialAd?.setAdDownloadListener(null)
            mInterstitialAd?.setAdListener(null)
            mInterstitialAd?.setAdMultipleLoadedListener(null)
        }
    }

    fun setInsertAdCallback(callback: OnInsertAdCallback?) {
        insertAdCallback = callback
    }

    /**
     * Adapter with empty defaults. This class calls onAdLoaded, onAdError, and the ATAdInfo
     * overloads of onShowedAd and onAdDismissed.
     */
    abstract class OnInsertAdCallback : OnAdCallback {
        override fun onAdDismissed(ad: Ad) {}

        override fun onAdError(code: String, error: String) {}

        override fun onAdLoaded(ad: Ad) {}

        override fun onAdLoadedFailed(ad: Ad, code: String) {}

        override fun onClicked(ad: Ad) {}

        override fun onPaidEvent(ad: Ad, micros: Long, currencyCode: String, precisionType: String) {}

        override fun onShowedAd(ad: Ad) {}

        open fun onShowedAd(ad: Ad, info: ATAdInfo) {}

        open fun onAdDismissed(ad: Ad, info: ATAdInfo) {}
    }
}
