/*
 * Wraps one ATRewardVideoAd for a configured placement as an Ad, creating and wiring it on the
 * first load call and reusing it afterwards. SDK listener events are turned into OnRewardCallback
 * calls, and two flags carry state between events: isShowAd holds back load reports and repeated
 * start reports while an ad is playing, and rewardFinish keeps an earned reward until the ad
 * closes. show plays a ready ad or, if none is ready, starts a load instead. destroy detaches the
 * listeners set on the SDK object.
 */
package com.dortemex.chronicle.widget.taku

import android.app.Activity
import android.content.Context
import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoExListener
import com.dortemex.chronicle.widget.ads.callback.OnAdCallback
import com.dortemex.chronicle.widget.ads.config.AdConfig
import com.dortemex.chronicle.widget.ads.core.Ad
import java.util.HashMap

class TakuRewardAd(override val config: AdConfig) : TakuAdCompat<ATRewardVideoAd>() {

    companion object {
        const val TAG = "TakuRewardAd"
    }

    private var mRewardVideoAd: ATRewardVideoAd? = null

    /**
     * True from the first play-start event of a show until the ad closes or a load fails; while it
     * is set, loaded events are not forwarded and further play-start events are ignored.
     */
    private var isShowAd = false

    /**
     * Set by onReward, then read and cleared in onRewardedVideoAdClosed, where it chooses between
     * onRewarded and onAdDismissed.
     */
    private var rewardFinish = false


    /**
     * Read by the listener each time an event arrives, so it can be set before or after load;
     * while it is null, events are only logged.
     */
    private var rewardCallback: OnRewardCallback? = null

    fun setRewardAdCallBack(rewardCallback: OnRewardCallback?) {
        this.rewardCallback = rewardCallback
    }

    /**
     * The SDK object and its listeners are built only when none exists, so repeated calls reuse
     * the same instance; every call then goes through loadAd, which skips the request if one is
     * already running.
     */
    override fun load(context: Context, callback: Ad.Callback?) {
        super.load(context, callback)

        if (mRewardVideoAd == null) {

            mRewardVideoAd = ATRewardVideoAd(context, config.id,)
            mRewardVideoAd?.setAdRevenueListener(adRevenueListenerImpl())
            mRewardVideoAd?.setAdListener(object : ATRewardVideoExListener {
                override fun onDeeplinkCallback(p0: ATAdInfo?, p1: Boolean) {
                    Log.e(TAG, "onDeeplinkCallback")
                }

                override fun onDownloadConfirm(p0: Context?, p1: ATAdInfo?, p2: ATNetworkConfirmInfo?) {
                    Log.e(TAG, "onDownloadConfirm")
                }

                override fun onRewardedVideoAdLoaded() {
                    Log.e(TAG, "onRewardedVideoAdLoaded isShowAd:$isShowAd")
                    // A load that finishes while an ad is playing is not reported to the callback.
                    if (!isShowAd) {
                        rewardCallback?.onAdLoaded(this@TakuRewardAd)
                    }
                }

                override fun onRewardedVideoAdFailed(error: AdError?) {
                    Log.e(TAG, "onRewardedVideoAdFailed")
                    // Clears the showing flag so that the next successful load is reported again.
                    isShowAd = false
                    if (error != null) {
                        rewardCallback?.onAdError(error.code, error.fullErrorInfo)
                    }
                }

                override fun onRewardedVideoAdPlayStart(entity: ATAdInfo?) {
                    Log.e(TAG, "onRewardedVideoAdPlayStart")
                    // Only the first play-start of a show reports onShowedAd; the flag stays set
                    // until the ad closes.
                    if (!isShowAd) {
                        entity?.let { rewardCallback?.onShowedAd(this@TakuRewardAd, it) }
                        isShowAd = true
                    }
                }

                override fun onRewardedVideoAdPlayEnd(entity: ATAdInfo?) {
                    Log.e(TAG, "onRewardedVideoAdPlayEnd")
                }

                override fun onRewardedVideoAdPlayFailed(error: AdError?, entity: ATAdInfo?) {
                    Log.e(TAG, "onRewardedVideoAdPlayFailed")
                    if (error != null){
                        rewardCallback?.onAdLoadedFailed(this@TakuRewardAd,error.code)
                    }
                }

                override fun onRewardedVideoAdClosed(entity: ATAdInfo?) {
                    Log.e(TAG, "onRewardedVideoAdClosed rewardFinish:$rewardFinish"+"---"+isShowAd)
                    // The reward is reported on close. For example, onReward followed by a close
                    // with ecpm 12.7 gives onRewarded(this, "1", 12), because toInt truncates; a
                    // null entity or ecpm gives 0.
                    if (rewardFinish) {
                        rewardCallback?.onRewarded(this@TakuRewardAd, "1",entity?.ecpm?.toInt() ?: 0)
                    } else {
                        //（单纯关闭广告）
                        entity?.let { rewardCallback?.onAdDismissed(this@TakuRewardAd, it) }
                    }
                    // Both flags are reset so the next show starts from a clean state.
                    rewardFinish = false
                    isShowAd = false
                }

                override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo?) {
                    Log.e(TAG, "onRewardedVideoAdPlayClicked")
                }

                override fun onReward(p0: ATAdInfo?) {
                    Log.e(TAG, "onReward")
                    // 奖励在广告关闭时回调
                    rewardFinish = true
                }

                override fun onRewardFailed(p0: ATAdInfo?) {
                }

                override fun onRewardedVideoAdAgainPlayStart(p0: ATAdInfo?) {
                    Log.e(TAG, "onRewardedVideoAdAgainPlayStart")
                }

                override fun onRewardedVideoAdAgainPlayEnd(p0: ATAdInfo?) {
                    Log.e(TAG, "onRewardedVideoAdAgainPlayEnd")
                }

                override fun onRewardedVideoAdAgainPlayFailed(error: AdError?, entity: ATAdInfo?) {
                    Log.e(TAG, "onRewardedVideoAdAgainPlayFailed")
                    if (error != null) {
                        rewardCallback?.onAdError(error.code, error.fullErrorInfo)
                    }
                }

                override fun onRewardedVideoAdAgainPlayClicked(p0: ATAdInfo?) {
                    Log.e(TAG, "onRewardedVideoAdAgainPlayClicked")
                }

                override fun onAgainReward(p0: ATAdInfo?) {
                    Log.e(TAG, "onAgainReward")
                }

                override fun onAgainRewardFailed(p0: ATAdInfo?) {
                    Log.e(TAG, "onAgainRewardFailed")
                }

            })
            mRewardVideoAd?.setAdSourceStatusListener(atAdSourceStatusListenerImpl)
            // This extra data is attached once, when the SDK object is created, and is not rebuilt
            // on later loads.
            val localHashMap: MutableMap<String, Any> = HashMap()
            localHashMap["user_id"] = "test_userid_001"
            localHashMap["user_custom_data"] =
                "test_userdata_001"
            mRewardVideoAd?.setLocalExtra(localHashMap)
        }
        loadAd()
    }

    override val isReady: Boolean
        get() {
            return isAdReady()
        }

    private fun isAdReady(): Boolean {
        // Before load has created the SDK object, the safe call yields null and the method returns
        // false.
        val status = mRewardVideoAd?.checkAdStatus()
        status?.let {
            return it.isReady
        }
        return false
    }

    private fun loadAd() {
        // Does nothing before the first load has created the object, and avoids a second request
        // while the SDK reports one in progress.
        if (mRewardVideoAd != null && !mRewardVideoAd!!.checkAdStatus().isLoading) {
            mRewardVideoAd?.load()
        }

    }

    override fun show(activity: Activity) {
        super.show(activity)

        // The cached entries are read here only for logging; the isReady check below decides what
        // happens.
        val aTAdInfos = mRewardVideoAd?.checkValidAdCaches()
        Log.e(TAG, "show Cahce Size:" + aTAdInfos?.size)
        if (aTAdInfos != null) {
            for (aTAdInfo in aTAdInfos) {
                Log.e(TAG, "adsourceId："+aTAdInfo.adsourceId+"----------show reward video show Cahce detail:" + aTAdInfo.toString())
            }
        }
        if (mRewardVideoAd != null) {
            // When nothing is ready, the call only starts loading, so the caller has to call show
            // again after onAdLoaded.
            if (isReady) {
                mRewardVideoAd?.show(activity, getATShowConfig());
            } else {
                loadAd()
            }
        }
    }

    /**
     * Counts the valid cached ads and logs each one; returns 0 when the SDK object is missing or
     * returns no list.
     */
    private fun rewardAdCaches(): Int {
        val aTAdInfos = mRewardVideoAd?.checkValidAdCaches()
        if (aTAdInfos != null) {
            for (aTAdInfo in aTAdInfos) {
                Log.e(TAG, "showId："+aTAdInfo.showId+"----------\nCahce detail:" + aTAdInfo.toString())
            }
            return aTAdInfos.size
        }
        return 0
    }


    override fun adCache(): Int {
        return rewardAdCaches()
    }

    private fun cachesAd() {
        if (mRewardVideoAd == null) return
        val list = mRewardVideoAd?.checkValidAdCaches()
        Log.e("cachesAd", "cachesAd:" + list?.size.toString())
        if (list == null || list.size <= 0) {
            if (!mRewardVideoAd!!.checkAdStatus().isLoading) {
                mRewardVideoAd?.load()
            }
        }
    }

    /**
     * A new config is built for each show, always with the same scenario id and custom extension
     * strings.
     */
    private fun getATShowConfig(): ATShowConfig {
        val builder = ATShowConfig.Builder()
        builder.scenarioId("reward_ad_show_1")
        builder.showCustomExt("reward_ad_show_custom_ext")
        return builder.build()
    }

    /**
     * Only the SDK listeners are detached; rewardCallback and the SDK object reference stay in
     * place.
     */
    override fun destroy() {
        super.destroy()
        if (mRewardVideoAd != null) {
            mRewardVideoAd?.setAdSourceStatusListener(null)
            mRewardVideoAd?.setAdDownloadListener(null)
            mRewardVideoAd?.setAdListener(null)
            mRewardVideoAd?.setAdMultipleLoadedListener(null)
        }
    }

    /**
     * Gives empty bodies for the OnAdCallback methods listed here, plus overloads of onAdDismissed
     * and onShowedAd that carry ATAdInfo. TakuRewardAd calls those two overloads, so subclasses
     * override only the events they need.
     */
    abstract class OnRewardCallback : OnAdCallback {

        override fun onAdDismissed(ad: Ad) {
        }

        open fun onAdDismissed(ad: Ad, adInfo: ATAdInfo) {
        }

        override fun onAdError(code: String, error: String) {
        }

        override fun onAdLoaded(ad: Ad) {
        }

        override fun onAdLoadedFailed(ad: Ad, code: String) {
        }

        override fun onClicked(ad: Ad) {
        }

        override fun onPaidEvent(ad: Ad, micros: Long, currencyCode: String, precisionType: String) {
        }

        override fun onShowedAd(ad: Ad) {
        }

        open fun onShowedAd(ad: Ad, adInfo: ATAdInfo) {
        }
    }

}
