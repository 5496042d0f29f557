/*
 * JNA callback that takes a `callbackData` value and a by-value `UniffiForeignFutureResultF32`.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Callback

internal interface UniffiForeignFutureCompleteF32 : Callback {
    public fun callback(`callbackData`: Long, `result`: UniffiForeignFutureResultF32.UniffiByValue): Unit
}
