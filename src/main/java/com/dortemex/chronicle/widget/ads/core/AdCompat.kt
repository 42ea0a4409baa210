package com.dortemex.chronicle.widget.ads.core

import android.content.Context
import android.util.Log
import com.dortemex.chronicle.widget.ads.callback.OnAdCallback
import com.dortemex.chronicle.widget.ads.config.AdFailure
import com.dortemex.chronicle.widget.ads.config.AdResult
import org.json.JSONObject

/**
 * Ad object base class,create 3rd ad object must extend this class
 */
abstract class AdCompat<AD> : Ad {

    private var _result: AdResult? = null
    var adCallback: OnAdCallback? = null


    /** Get the ad object, you can return null. */
    val valueOrNull: AD? get()  = _result?.valueOrNull() as? AD


    override val value: Any?  get() = valueOrNull


    override val failure: AdFailure?  get() = _result?.failureOrNull()

    override fun adCallback(callback: OnAdCallback) {
        adCallback = callback
    }


    override fun destroy() {
        adCallback = null
        _result?.destroy()
        _result = null
    }


    override fun toString(): String {
        var data = JSONObject().apply {
            put("ad_id",config.id)
            put("value","${value}")
            put("failure","${failure}")
        }.toString()
        return data
    }


    /**
     * If you want store the load ad object, you must call this function.
     */
    fun completed(result: AdResult, callback: Ad.Callback?) {
        Log.e("completed", "Ad Load Completed Result [$result]")
        _result = result
        callback?.callback(this)
    }

    override fun load(context: Context, w: Int, h: Int, callback: Ad.Callback?) {}

    override fun load(context: Context, callback: Ad.Callback?) {}

}
