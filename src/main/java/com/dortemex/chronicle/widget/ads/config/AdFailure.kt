package com.dortemex.chronicle.widget.ads.config

/**
 * Why an ad failed to load.
 */
data class AdFailure(val code: String, val message: String)
