/*
 * JNA callback signature taking a Long callbackData value plus an F64 result struct passed by
 * value.
 */
package de.dranovia.openhealth.asn1

import com.sun.jna.Callback

internal interface UniffiForeignFutureCompleteF64 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultF64.UniffiByValue)
}
