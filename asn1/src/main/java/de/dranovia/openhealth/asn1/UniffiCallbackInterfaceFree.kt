/*
 * JNA callback signature that native code calls with a Long handle; it returns nothing.
 */
package de.dranovia.openhealth.asn1

import com.sun.jna.Callback

internal interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}
