/*
 * JNA callback signature taking a Long callbackData value plus an F32 result struct passed by
 * value.
 */
package de.dranovia.openhealth.asn1

import com.sun.jna.Callback

internal interface UniffiForeignFutureCompleteF32 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultF32.UniffiByValue)
}
