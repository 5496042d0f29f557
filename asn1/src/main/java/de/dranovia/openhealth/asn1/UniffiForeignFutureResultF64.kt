/*
 * Lays out a Double result and its UniffiRustCallStatus as a JNA structure, with field order fixed
 * by the annotation to match the native struct.
 */
package de.dranovia.openhealth.asn1

import com.sun.jna.Structure

/**
 * The result a UniffiForeignFutureCompleteF64 callback receives: the value, then the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF64(
    @JvmField internal var `returnValue`: Double = 0.0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * With Structure.ByValue, JNA copies the whole struct in a call instead of passing a pointer.
     */
    class UniffiByValue(
        `returnValue`: Double = 0.0,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureResultF64(`returnValue`, `callStatus`), Structure.ByValue
}
