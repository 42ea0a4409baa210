/*
 * The plain AdConfig, a data class holding the placement id and ad type, with a static config
 * factory that Java can call.
 */
package com.dortemex.chronicle.widget.ads.config

import com.dortemex.chronicle.widget.ads.core.AdType

data class SimpleAdConfig(override val id: String?, override val type: AdType) : AdConfig {
    companion object {
        @JvmStatic
        fun config(id: String?, type: AdType): AdConfig = SimpleAdConfig(id, type)
    }
}
