package de.dranovia.openhealth.healthcard

import com.sun.jna.Callback

// Callback function to allow Rust to clone Java objects.
//
// @param handle Java reference
// @return cloned Java reference
internal interface UniffiCallbackInterfaceClone : Callback {
    public fun callback(`handle`: Long): Long
}
