/*
 * Base for Taku ad wrappers. Readiness means a loaded value is stored, revenue events are
 * forwarded to the registered OnAdCallback, and ad-source status events are accepted and ignored.
 * publisherRevenue is scaled by a million and truncated to a Long, so 0.0025 becomes 2500.
 */
package com.dortemex.chronicle.widget.taku

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdRevenueListener
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.dortemex.chronicle.widget.ads.core.AdCompat

abstract class TakuAdCompat<AD> : AdCompat<AD>() {

    /**
     * True only after completed() stores a result whose value casts to AD, and false again once
     * destroy() clears it.
     */
    override val isReady: Boolean get() = valueOrNull != null

    /** Ad Revenue listener. */
    fun adRevenueListenerImpl(): ATAdRevenueListener = ATAdRevenueListener { info ->
        adCallback?.onPaidEvent(this,
            (info.publisherRevenue * 1_000_000).toLong(),
            info.currency,
            info.ecpmPrecision)
    }


    /** Ad source listener. */
    val atAdSourceStatusListenerImpl = object : ATAdSourceStatusListener {
        // Every source status callback in this object returns Unit and does nothing.
        override fun onAdSourceLoadFilled(adInfo: ATAdInfo?) = Unit
        override fun onAdSourceLoadFail(adInfo: ATAdInfo?, error: AdError?) = Unit
        override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo?) = Unit
        override fun onAdSourceBiddingFilled(adInfo: ATAdInfo?) = Unit
        override fun onAdSourceBiddingFail(adInfo: ATAdInfo?, error: AdError?) = Unit
        override fun onAdSourceAttempt(adInfo: ATAdInfo?) = Unit
    }

}
