/*
 * JNA callback type that the native side calls with a handle, receiving a handle back.
 */
package de.dranovia.openhealth.crypto

import com.sun.jna.Callback

interface UniffiCallbackInterfaceClone : Callback {
    fun callback(handle: Long): Long
}
