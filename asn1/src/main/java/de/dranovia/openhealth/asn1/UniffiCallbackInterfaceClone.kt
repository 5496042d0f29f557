/*
 * JNA callback signature that native code calls with a Long handle, getting a Long back.
 */
package de.dranovia.openhealth.asn1

import com.sun.jna.Callback

internal interface UniffiCallbackInterfaceClone : Callback {
    fun callback(handle: Long): Long
}
