package com.dortemex.chronicle.widget.ads.config

/**
 * The result of one ad load: the loaded value, or the failure.
 */
sealed class AdResult {
    class Success(val value: Any) : AdResult()
    class Failure(val failure: AdFailure) : AdResult()

    fun valueOrNull(): Any? = (this as? Success)?.value

    fun failureOrNull(): AdFailure? = (this as? Failure)?.failure

    /** Releases the loaded value. */
    fun destroy() {}
}
