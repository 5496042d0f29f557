package de.dranovia.openhealth.healthcard

import com.sun.jna.Callback

// Callback function to allow Rust to free Java objects.
//
// @param handle Java reference
internal interface UniffiCallbackInterfaceFree : Callback {
    /**
     * After this call the handle must not be used again.
     */
    public fun callback(`handle`: Long): Unit
}
