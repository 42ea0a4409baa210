/*
 * Wraps an AnyThink ATBannerView as an Ad. load() creates the view once, binds it to config.id and
 * attaches its listeners. show() places the view in a caller's container and only then starts the
 * network request. The listener passes each outcome and the load() callback to completed(), and
 * forwards show events to the OnBannerCallback. The container given to show() is remembered so
 * that a close can hide it and destroy() can empty it. load() must run before show() so that the
 * view exists.
 */
package com.dortemex.chronicle.widget.taku

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerExListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.dortemex.chronicle.widget.ads.callback.OnAdCallback
import com.dortemex.chronicle.widget.ads.config.AdConfig
import com.dortemex.chronicle.widget.ads.config.AdFailure
import com.dortemex.chronicle.widget.ads.config.AdResult
import com.dortemex.chronicle.widget.ads.core.Ad
import com.dortemex.chronicle.widget.ads.core.Ad.Callback

class TakuBannerAd(override val config: AdConfig) : TakuAdCompat<ATBannerView>() {

    /**
     * Receiver for show events; of its methods, this class calls only onShowedAd(ad, info).
     */
    private var bannerCallback: OnBannerCallback? = null

    /**
     * Created on the first load() and reused afterwards, so each later load() rebinds listeners on
     * the same view.
     */
    private var mBannerView: ATBannerView? = null

    /**
     * Last container passed to show(); the close handler and destroy() act on it.
     */
    private var mBannerViewContainer: ViewGroup? = null


    override fun load(context: Context, callback: Callback?) {
        super.load(context, callback)

        if (mBannerView == null) {
            mBannerView = ATBannerView(context)
        }

        mBannerView?.setPlacementId(config.id)
        mBannerView?.visibility = View.VISIBLE

        mBannerView?.setAdRevenueListener(adRevenueListenerImpl())
        mBannerView?.setAdSourceStatusListener(atAdSourceStatusListenerImpl)

        // The listener captures this load() call's callback, which completed() receives on both
        // success and failure.
        mBannerView?.setBannerAdListener(object : ATBannerExListener {
            override fun onDeeplinkCallback(result: Boolean, atAdInfo: ATAdInfo?, success: Boolean) {
            }

            override fun onDownloadConfirm(
                p0: Context?,
                p1: ATAdInfo?,
                p2: ATNetworkConfirmInfo?
            ) {
            }

            override fun onBannerLoaded() {
                Log.e("TakuBannerAd", "onBannerLoaded")
                mBannerView?.let { completed(AdResult.Success(it), callback) }
            }

            override fun onBannerFailed(adError: AdError?) {
                Log.e("TakuBannerAd", "onBannerFailed")
                // Missing error fields become empty strings, so AdFailure always gets a non-null
                // code and message.
                completed(AdResult.Failure(AdFailure(adError?.code ?: "", adError?.fullErrorInfo ?: "")), callback)
            }

            override fun onBannerClicked(p0: ATAdInfo?) {
                Log.e("TakuBannerAd", "onBannerClicked")
            }

            override fun onBannerShow(atAdInfo: ATAdInfo?) {
                Log.e("TakuBannerAd", "onBannerShow")
                atAdInfo?.apply {
                    bannerCallback?.onShowedAd(this@TakuBannerAd, atAdInfo)
                }
            }

            override fun onBannerClose(p0: ATAdInfo?) {
                // This hides the whole container, not just the banner view, until the next show().
                mBannerViewContainer?.visibility = View.GONE
                Log.e("TakuBannerAd", "onBannerClose")
            }

            override fun onBannerAutoRefreshed(p0: ATAdInfo?) {
                Log.e("TakuBannerAd", "onBannerAutoRefreshed")
            }

            override fun onBannerAutoRefreshFail(adError: AdError?) {
                Log.e("TakuBannerAd", "onBannerAutoRefreshFail")
            }

        })
    }

    override fun show(activity: Activity, container: ViewGroup) {
        super.show(activity, container)

        mBannerViewContainer = container
        container.visibility = View.VISIBLE
        // 移除之前已经添加过的内容
        container.removeAllViews()
        (mBannerView?.parent as? ViewGroup)?.removeView(mBannerView)
        // The view spans the container's width and copies its layout-params height: a 150-pixel
        // container gives a 150-pixel banner, and WRAP_CONTENT (-2) passes through unchanged. The
        // container must already have layout params.
        container.addView(
            mBannerView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                container.layoutParams.height
            )
        )

        mBannerView?.setShowConfig(getATShowConfig())

        // The request starts here rather than in load(), so onBannerLoaded or onBannerFailed, and
        // thus completed(), fire only after show() has attached the view.
        mBannerView?.loadAd()
    }

    private fun getATShowConfig(): ATShowConfig {
        return ATShowConfig.Builder().run {
            //Set the scenario id
            scenarioId("BANNER_AD_SCENARIO")
            //Set the custom data for callback
            showCustomExt("BANNER_AD_SHOW_CUSTOM_EXT")
            //build ATShowConfig
            build()
        }
    }

    override fun destroy() {
        // The container is emptied before the banner is destroyed, so it no longer holds the
        // destroyed view.
        mBannerViewContainer?.removeAllViews()

        mBannerView?.destroy()
        super.destroy()
    }

    fun setBannerCallback(bannerCallback: OnBannerCallback) {
        this.bannerCallback = bannerCallback
    }

    /**
     * Banners report no cached ads because the view is loaded on demand in show().
     */
    override fun adCache(): Int {
        return 0
    }

    /**
     * The empty defaults let a subclass override only the events it needs. The ATAdInfo overloads
     * pass the SDK's ad info along with the Ad.
     */
    abstract class OnBannerCallback : OnAdCallback {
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
