package de.dranovia.openhealth.crypto

import com.sun.jna.Callback

// JNA interface for the callback passed to `rust_future_poll`.
internal interface UniffiRustFutureContinuationCallback : Callback {
    /**
     * `data` carries the callbackData value given to the poll function.
     */
    fun callback(`data`: Long, `pollResult`: Byte)
}
