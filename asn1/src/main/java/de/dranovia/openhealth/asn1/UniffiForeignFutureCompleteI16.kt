/*
 * JNA callback signature taking a Long callbackData value plus an I16 result struct passed by
 * value.
 */
package de.dranovia.openhealth.asn1

import com.sun.jna.Callback

internal interface UniffiForeignFutureCompleteI16 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultI16.UniffiByValue)
}
