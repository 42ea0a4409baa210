/*
 * Wraps a Taku native ad slot that fetches ads into the SDK cache and later renders one into a
 * host view. load creates one ATNative, wires its load listener to nativeAdCallback, passes a size
 * hint and requests an ad. show takes a cached ad, destroys the previous one, attaches revenue,
 * event and dislike listeners, and renders it only when the host is an ATNativeView. mATNative,
 * mNativeAd and nativeAdCallback are shared across these calls, so call setNativeAdCallback before
 * load to receive load results, and call load before show.
 */
package com.dortemex.chronicle.widget.taku

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdStatusInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventExListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativeView
import com.anythink.nativead.api.NativeAd
import com.dortemex.chronicle.utils.PixelUtils
import com.dortemex.chronicle.widget.ads.callback.OnAdCallback
import com.dortemex.chronicle.widget.ads.config.AdConfig
import com.dortemex.chronicle.widget.ads.core.Ad

/**
 * Taku native ad; reports load results and impressions through [OnNativeAdCallback].
 */
class TakuNativeAd(override val config: AdConfig) : TakuAdCompat<NativeAd>() {

    // ad manager
    private var mATNative: ATNative? = null
    private var mATNativeView: ATNativeView? = null
    /**
     * Holds the ad last taken from the cache; each show that gets a new ad destroys the old one
     * first, and destroy releases it.
     */
    private var mNativeAd: NativeAd? = null

    /**
     * Load results and impressions are reported only through this callback, not through the
     * Ad.Callback passed to load.
     */
    private var nativeAdCallback: OnNativeAdCallback? = null

    fun setNativeAdCallback(nativeAdCallback: OnNativeAdCallback?) {
        this.nativeAdCallback = nativeAdCallback
    }

    /**
     * The ATNative is built once from the first context; later calls reuse it but replace its
     * listener and local extras before requesting again.
     */
    override fun load(context: Context, callback: Ad.Callback?) {
        super.load(context, callback)
        if (mATNative == null) {
            mATNative = ATNative(context, config.id, null)
        }
        mATNative?.setAdListener(object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                Log.e(
                    "TakuNativeAd",
                    "onNativeAdLoaded"
                )
                nativeAdCallback?.onAdLoaded(this@TakuNativeAd)
            }

            override fun onNativeAdLoadFail(errorCode: AdError) {
                Log.e(
                    "TakuNativeAd",
                    "${errorCode.fullErrorInfo}"
                )
                nativeAdCallback?.onAdLoadedFailed(this@TakuNativeAd, errorCode.code)
            }
        })
        // The status listener comes from the base class and is detached again in destroy.
        mATNative?.setAdSourceStatusListener(atAdSourceStatusListenerImpl)
        val networkLocalMap: MutableMap<String, Any> = HashMap()
        PixelUtils.dip2px(context, 12f)
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        // ad size in pixels: full screen width, 4:3 aspect ratio
        networkLocalMap["key_width"] = width
        // Integer arithmetic truncates: a 1080 px wide screen gives 810, and 1081 px also gives
        // 810 (3243 / 4 = 810.75).
        networkLocalMap["key_height"] = width * 3 / 4

        // Extras are set before loadAd so the request below carries this size.
        mATNative?.setLocalExtra(networkLocalMap)
        loadAd()
    }

    /**
     * Only delegates to the base class; w and h do not reach the ATNative size extras set in the
     * other load.
     */
    override fun load(context: Context, w: Int, h: Int, callback: Ad.Callback?) {
        super.load(context, w, h, callback)
    }

    private fun loadAd() {
        if (mATNative != null) {
            // A request is made only when the status says not loading; a null status makes the
            // comparison false, so nothing is requested.
            if (mATNative?.checkAdStatus()?.isLoading == false) {
                mATNative?.makeAdRequest()
            }
        }
    }


    override fun show(activity: Activity, rootView: ViewGroup) {
        super.show(activity, rootView)
        Log.e("TakuNativeAd", "show")
        if (mATNative != null) {
            // Read before getNativeAd, which takes the ad out of the cache.
            val ready = isAdReady()
            // Each call builds a fresh show config with fixed scenario and custom ext strings.
            val ad: NativeAd? = mATNative?.getNativeAd(getATShowConfig())
            Log.e("TakuNativeAd", "show1")
            if (ad == null) {
                // Nothing cached: the shown ad stays, and a new one is requested.
                loadAd()
                return
            }
            if (ad != null) {
                Log.e("TakuNativeAd", "show2")
                // The previous ad is destroyed before being replaced, so only one NativeAd is held
                // at a time.
                if (mNativeAd != null) {
                    mNativeAd?.destory()
                    Log.e("TakuNativeAd", "show3")
                }
            }
            mNativeAd = ad
            // Revenue events go to the base class listener; impressions go through the event
            // listener below.
            mNativeAd?.setAdRevenueListener(adRevenueListenerImpl())
            mNativeAd?.setNativeEventListener(object : ATNativeEventExListener() {
                override fun onDeeplinkCallback(nativeAdView: ATNativeAdView?, adInfo: ATAdInfo?, isSuccess: Boolean) {
                    Log.e(
                        "TakuNativeAd",
                        "onDeeplinkCallback"
                    )
                }

                // An impression is forwarded only when the SDK supplies ad info, and it uses the
                // two-argument onShowedAd overload.
                override fun onAdImpressed(nativeAdView: ATNativeAdView?, entity: ATAdInfo?) {
                    Log.e(
                        "TakuNativeAd",
                        "onAdImpressed"
                    )
                    if (entity != null) {
                        nativeAdCallback?.onShowedAd(this@TakuNativeAd, entity)
                    }
                }

                override fun onAdClicked(nativeAdView: ATNativeAdView?, entity: ATAdInfo?) {
                    Log.e(
                        "TakuNativeAd",
                        "onAdClicked"
                    )
                }

                override fun onAdVideoStart(nativeAdView: ATNativeAdView?) {
                    Log.e(
                        "TakuNativeAd",
                        "onAdVideoStart"
                    )
                }

                override fun onAdVideoEnd(nativeAdView: ATNativeAdView?) {
                    Log.e(
                        "TakuNativeAd",
                        "onAdVideoEnd"
                    )
                }

                override fun onAdVideoProgress(nativeAdView: ATNativeAdView?, progress: Int) {
                    Log.e(
                        "TakuNativeAd",
                        "onAdVideoProgress"
                    )
                }
            })
            // The host is emptied here, before the ready and type checks, so it stays empty when
            // those checks fail.
            rootView.removeAllViews()

            // The close button clears the ad view, but mNativeAd is kept until the next show or
            // destroy.
            mNativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener() {
                override fun onAdCloseButtonClick(nativeAdView: ATNativeAdView?, atAdInfo: ATAdInfo?) {
                    nativeAdView?.removeAllViews()
                }
            })

            if (mNativeAd != null) {
                Log.e(
                    "TakuNativeAd",
                    "show4"
                )
                // Uses the status read before the cache was drained. When it was not ready, the ad
                // stays in mNativeAd unrendered and another request starts.
                if (ready) {
                    Log.e(
                        "TakuNativeAd",
                        "show5"
                    )
                    if (mNativeAd != null) {
                        Log.e(
                            "TakuNativeAd",
                            "show6"
                        )
                        // Only an ATNativeView host is rendered into; any other ViewGroup is left
                        // empty.
                        if (rootView is ATNativeView) {
                            Log.e(
                                "TakuNativeAd",
                                "show7"
                            )
                            // Express ads first render their own layout into the container;
                            // prepare then runs for both express and self-rendered ads.
                            if (mNativeAd!!.isNativeExpress) {
                                Log.e(
                                    "TakuNativeAd",
                                    "show8"
                                )
                                mNativeAd!!.renderAdContainer(rootView, null)
                            }
                            mNativeAd?.prepare(rootView, null)
                            Log.e(
                                "TakuNativeAd",
                                "show9"
                            )
                            rootView.setVisibility(View.VISIBLE)
                        }
                    }
                } else {
                   loadAd()
                }
            }
        } else {
            loadAd()
        }
    }

    /**
     * Returns false when there is no ATNative or the SDK returns no status.
     */
    private fun isAdReady(): Boolean {
        var isReady = false
        if (mATNative != null) {
            val atAdStatusInfo: ATAdStatusInfo? = mATNative?.checkAdStatus()
            if (atAdStatusInfo != null) {
                isReady = atAdStatusInfo.isReady
            }
        }
        return isReady
    }

    /**
     * Reports how many valid ads the SDK currently holds in its cache; zero before any load.
     */
    override fun adCache(): Int {
        return nativeAdCaches()
    }

    //缓存
    private fun nativeAdCaches(): Int {
        var size = 0
        // Each cached entry is logged; a null list counts as zero.
        val adCaches: List<ATAdInfo>? = mATNative?.checkValidAdCaches()
        if (adCaches != null) {
            size = adCaches.size
            adCaches.forEach {
                Log.e(
                    "TakuNativeAd",
                    "\nCahce detail:$it"
                )
            }
        }
        return size
    }

    private fun getATShowConfig(): ATShowConfig {
            val builder: ATShowConfig.Builder = ATShowConfig.Builder()
            builder.scenarioId("NATIVE_AD_SCENARIO")
            builder.showCustomExt("NATIVE_AD_SHOW_CUSTOM_EXT")
        return builder.build()
    }

    /**
     * Listeners are detached first so no load or status callbacks reach this object afterwards;
     * the current ad is then destroyed.
     */
    override fun destroy() {
        super.destroy()
        mATNative?.setAdListener(null)
        mATNative?.setAdSourceStatusListener(null)
        mATNative?.setAdMultipleLoadedListener(null)
        mNativeAd?.destory()
    }

    /**
     * Gives empty defaults so a subclass overrides only the events it needs. The ATAdInfo
     * overloads add ad details, and this class calls only the onShowedAd overload with ATAdInfo,
     * at impression time.
     */
    abstract class OnNativeAdCallback : OnAdCallback {

        /**
         * Passes straight to the interface's default handling.
         */
        override fun onRewarded(misc: Ad?, zoneId: String?, channel: Int) {
            super.onRewarded(misc, zoneId, channel)
        }

        override fun onAdLoaded(ad: Ad) {}
        override fun onAdLoadedFailed(ad: Ad, code: String) {}
        override fun onShowedAd(ad: Ad) {}
        override fun onAdDismissed(ad: Ad) {}
        open fun onAdDismissed(ad: Ad, entity: ATAdInfo) {}
        override fun onClicked(ad: Ad) {}
        open fun onShowedAd(ad: Ad, entity: ATAdInfo) {}
        override fun onAdError(code: String, error: String) {}
        override fun onPaidEvent(ad: Ad, micros: Long, currencyCode: String, precisionType: String) {}
    }

}
