/*
 * JNA callback that takes a `callbackData` value and a by-value
 * `UniffiForeignFutureResultRustBuffer` structure.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Callback

internal interface UniffiForeignFutureCompleteRustBuffer : Callback {
    public fun callback(`callbackData`: Long, `result`: UniffiForeignFutureResultRustBuffer.UniffiByValue): Unit
}
