package com.dortemex.chronicle.widget.ads.config

import com.dortemex.chronicle.widget.ads.core.AdType

/**
 * The ad task config: the placement id and the ad kind.
 */
interface AdConfig {
    val id: String?
    val type: AdType
}
