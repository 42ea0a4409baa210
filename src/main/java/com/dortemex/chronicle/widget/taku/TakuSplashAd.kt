/*
 * Wraps an AnyThink ATSplashAd so the app's Ad interface can load, show and release a splash ad.
 * load creates the SDK object once, sizes it to the screen, attaches listeners and starts a load
 * only when the SDK is not already loading. SDK events are reported both to the Ad.Callback passed
 * to load and to an optional OnSplashAdCallback set separately. The isShowAd flag is shared
 * between the listener and the show path, and it gates the load and show reports. After a dismiss
 * the ad refills its cache, and destroy detaches the listeners and drops the SDK object.
 */
package com.dortemex.chronicle.widget.taku

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashExListener
import com.dortemex.chronicle.ui.MyApp
import com.dortemex.chronicle.widget.ads.callback.OnAdCallback
import com.dortemex.chronicle.widget.ads.config.AdConfig
import com.dortemex.chronicle.widget.ads.config.AdFailure
import com.dortemex.chronicle.widget.ads.config.AdResult
import com.dortemex.chronicle.widget.ads.core.Ad

class TakuSplashAd(override val config: AdConfig) : TakuAdCompat<ATSplashAd>() {
    /**
     * Set through setSplashAdCallback and may be null; each event then reaches only the callback
     * passed to load.
     */
    private var splashAdCallback: OnSplashAdCallback? = null

    companion object {
        const val TAG = "TakuSplashAd"
    }

    override fun load(context: Context, callback: Ad.Callback?) {
        super.load(context, callback)
        if (mSplashAd == null) {
            // The SDK object is built once and reused by later loads until destroy clears it; 5000
            // is passed to the constructor as its timeout argument.
            mSplashAd = ATSplashAd(context, config.id, null, 5000)
        }

        var width: Int
        var height: Int
        val map: MutableMap<String, Any> = HashMap()
        val configuration = MyApp.getInstance().resources.configuration
        val displayMetrics = MyApp.getInstance().resources.displayMetrics

        // Leave 15% of the longer side free for the splash area
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = (displayMetrics.widthPixels * 0.85).toInt()
            height = displayMetrics.heightPixels
        } else {
            width = displayMetrics.widthPixels
            height = (displayMetrics.heightPixels * 0.85).toInt()
        }

        // These two entries reach the SDK as local extras through setLocalExtra.
        map["key_width"] = width
        map["key_height"] = height
        mSplashAd?.setLocalExtra(map)
        mSplashAd?.setAdSourceStatusListener(atAdSourceStatusListenerImpl)

        mSplashAd?.setAdRevenueListener(adRevenueListenerImpl())
        // Each load installs a new listener, so events report to the callback captured by the most
        // recent load.
        mSplashAd?.setAdListener(object : ATSplashExListener {
            override fun onAdLoaded(success: Boolean) {
                Log.e(TAG, "onAdLoaded:${isShowAd}")
                // The load result is reported only while isShowAd is false, so loads that finish
                // while an ad is on screen are not passed on.
                if (!isShowAd) {
                    completed(AdResult.Success(success), callback)
                    splashAdCallback?.onAdLoaded(this@TakuSplashAd)
                }
            }

            override fun onAdLoadTimeout() {
                Log.e(TAG, "onAdLoadTimeout")
                // A timeout is reported with the fixed code string "1001", both to the load
                // callback and to onAdLoadedFailed.
                val code = "1001"
                isShowAd = false
                completed(AdResult.Failure(AdFailure(code, "load timeout")), callback)
                splashAdCallback?.onAdLoadedFailed(this@TakuSplashAd, code)
            }

            override fun onNoAdError(adError: AdError?) {
                Log.e(TAG, "onNoAdError:${adError?.fullErrorInfo}")
                isShowAd = false
                // A null adError still completes the load callback, using an empty code and
                // message, but splashAdCallback is told only when an error object exists.
                completed(AdResult.Failure(AdFailure(adError?.code ?: "", adError?.fullErrorInfo ?: "")), callback)
                adError?.let {
                    splashAdCallback?.onAdError(it.code, it.fullErrorInfo)
                }

            }

            override fun onAdShow(adInfo: ATAdInfo?) {
                // The flag makes onShowedAd fire once per display, and only when the SDK supplies
                // adInfo. Dismiss, timeout or a no-ad error clears it again.
                if (!isShowAd) {
                    adInfo?.let { splashAdCallback?.onShowedAd(this@TakuSplashAd, it) }
                    isShowAd = true
                }
                Log.e(TAG, "onAdShow")
            }

            override fun onAdClick(adInfo: ATAdInfo?) {
                Log.e(TAG, "onAdClick")
                splashAdCallback?.onClicked(this@TakuSplashAd)
            }

            override fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
                Log.e(TAG, "onAdDismiss")
                isShowAd = false
                splashAdCallback?.onAdDismissed(this@TakuSplashAd)
                // Refilling right after a dismiss gives the next show call a better chance of
                // finding a ready ad.
                cachesAd()
            }

            override fun onDownloadConfirm(context: Context?, adInfo: ATAdInfo?, confirmInfo: ATNetworkConfirmInfo?) {
                Log.e(TAG, "onDownloadConfirm")

            }

            override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {
                Log.e(TAG, "onDeeplinkCallback")

            }

        })

        loadAd()
    }

    /**
     * True from onAdShow until a dismiss, a load timeout or a no-ad error.
     */
    private var isShowAd = false
    private var mSplashAd: ATSplashAd? = null

    /**
     * Gives empty defaults so callers override only the events they need. The onShowedAd variant
     * that takes ATAdInfo is the one this class calls.
     */
    abstract class OnSplashAdCallback :
        OnAdCallback {

        open fun onShowedAd(ad: Ad, adInfo: ATAdInfo) {}
        override fun onAdLoaded(ad: Ad) {

        }

        override fun onAdLoadedFailed(ad: Ad, code: String) {

        }

        override fun onAdError(code: String, error: String) {

        }

        override fun onClicked(ad: Ad) {

        }

        override fun onAdDismissed(ad: Ad) {

        }

        override fun onShowedAd(ad: Ad) {

        }

        override fun onPaidEvent(
            ad: Ad,
            micros: Long,
            currencyCode: String,
            precisionType: String
        ) {

        }

        override fun onRewarded(
            ad: Ad,
            type: String,
            amount: Int
        ) {
            super.onRewarded(ad, type, amount)
        }
    }


    /**
     * Loads only when no valid cached ad exists (a null list counts as empty) and the SDK reports
     * it is not already loading.
     */
    private fun cachesAd() {
        mSplashAd?.let {
            val list = it.checkValidAdCaches()
            Log.e(TAG, "cachesAd:${list?.size}")
            if (list == null || list.size <= 0) {//无可用缓存，执行load
                val info = it.checkAdStatus()
                Log.e(TAG, "cachesAd isLoading:${info.isLoading}")
                if (!info.isLoading) {//load前先检测是否在loading,防止重复load
                    it.loadAd()
                }
            }
        }
    }

    /**
     * Unlike cachesAd, this loads whenever nothing is loading, even if cached ads already exist.
     */
    private fun loadAd() {
        mSplashAd?.let {
            val info = it.checkAdStatus()
            if (!info.isLoading) {
                it.loadAd()
            }
        }
    }


    /**
     * Every show uses the same fixed scenario id and custom ext strings.
     */
    private fun getATShowConfig(): ATShowConfig {
        val scenarioStr = "splash_ad_show_1"
        val customDataStr = "splash_ad_show_custom_ext"

        return ATShowConfig.Builder()
            .scenarioId(scenarioStr)
            .showCustomExt(customDataStr)
            .build()
    }

    override fun show(activity: Activity, rootView: ViewGroup) {
        super.show(activity, rootView)
        mSplashAd?.let {
            // When no ad is ready, nothing is displayed and only a load starts, so the caller must
            // call show again later.
            if (isAdReady()) {
                it.show(activity, rootView, null, getATShowConfig())
            } else {
                loadAd()
            }
        }
    }

    private fun isAdReady(): Boolean {
        // The !! holds because show calls this only inside mSplashAd?.let. The cache log is a side
        // effect of the check.
        return mSplashAd!!.checkAdStatus().isReady.also {
            splashAdCaches()//打印缓存信息
        }
    }


    /**
     * Returns the number of valid cached ads, or 0 when the SDK object is absent or returns no
     * list.
     */
    override fun adCache(): Int {
        return splashAdCaches()
    }

    private fun splashAdCaches(): Int {
        val list = mSplashAd?.checkValidAdCaches()
        Log.e(TAG, "splashAdCaches:${list?.size}")
        list?.forEach { insService: ATAdInfo ->
            Log.e(TAG, "\nCahce detail:$insService")
        }
        return list?.size ?: 0
    }

    fun setSplashAdCallback(splashAdCallback: OnSplashAdCallback?) {
        this.splashAdCallback = splashAdCallback
    }


    /**
     * The listeners are detached before the reference is dropped so SDK events stop reaching this
     * instance; a later load builds a new ATSplashAd.
     */
    override fun destroy() {
        super.destroy()
        mSplashAd?.let {
            it.setAdListener(null)
            it.setAdDownloadListener(null)
            it.setAdSourceStatusListener(null)
            mSplashAd = null

        }
    }

}
