package com.dortemex.chronicle.widget.ads.core

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.dortemex.chronicle.widget.ads.callback.OnAdCallback
import com.dortemex.chronicle.widget.ads.config.AdConfig
import com.dortemex.chronicle.widget.ads.config.AdFailure

/**
 * AD base ,All different AD platform objects should be implement this interface.
 */
interface Ad {
    /**
     * Show ad without any context.
     */
    fun show() {}

    /**
     * Show ad (for Interstitial and AppOpen type ad)
     * @param activity the context activity
     */
    fun show(activity: Activity) {}

    /**
     * Show ad (for Banner/Native type ad)
     * @param rootView the  banner/native ad parent view.
     */
    fun show(rootView: ViewGroup) {}

    /**
     * Show ad (for RewardedVideo type ad)
     * @param activity the context activity.
     * @param rootView the  banner/native ad parent view.
     */
    fun show(activity: Activity,rootView: ViewGroup) {}

    /**
     * Load the ad.
     * @param context you should load AD context
     * @param callback You can handle end of load in this callback.
     */
    fun load(context: Context,callback: Callback?)

    /**
     * Load the ad.
     * @param context you should load AD context
     * @param w you can set ad width
     * @param h you can set ad height
     * @param callback You can handle end of load in this callback.
     */
    fun load(context: Context,w: Int,h: Int,callback: Callback?)

    /**
     * Set ad event callback.
     * @param callback the callback for ad event
     */
    fun adCallback(callback: OnAdCallback)

    /**
     * Destroy ad, and auto release memory
     */
    fun destroy()

    /** The value of load successful */
    val value: Any?

    /** The failure of load failed */
    val failure: AdFailure?

    /** The ad task config */
    val config: AdConfig

    /** Check the ad is ready */
    val isReady: Boolean



    /**
     * Get ads cache level on this device
     * 0 need reload,otherwise is not
     */
    fun adCache(): Int


    /**
     * The ad load task callback
     */
    fun interface Callback {
        /**
         * The ad object callback
         * @param ad you can check the ad is ready by the ad#isReady
         */
        fun callback(ad: Ad)
    }
}
