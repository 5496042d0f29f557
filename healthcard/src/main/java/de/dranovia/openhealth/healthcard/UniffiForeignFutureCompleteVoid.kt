/*
 * JNA callback that takes a `callbackData` value and a by-value `UniffiForeignFutureResultVoid`.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Callback

internal interface UniffiForeignFutureCompleteVoid : Callback {
    public fun callback(`callbackData`: Long, `result`: UniffiForeignFutureResultVoid.UniffiByValue): Unit
}
