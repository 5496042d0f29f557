/*
 * JNA callback type the native side calls with a handle, returning nothing.
 */
package de.dranovia.openhealth.crypto

import com.sun.jna.Callback

interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}
