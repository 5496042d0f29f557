/*
 * Lays out a Float result next to its UniffiRustCallStatus as a JNA structure, with field order
 * fixed by the annotation to match the native struct.
 */
package de.dranovia.openhealth.asn1

import com.sun.jna.Structure

/**
 * The result a UniffiForeignFutureCompleteF32 callback receives: the value, then the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF32(
    @JvmField internal var `returnValue`: Float = 0.0f,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Structure.ByValue makes JNA copy the whole struct in a call instead of passing a pointer.
     */
    class UniffiByValue(
        `returnValue`: Float = 0.0f,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureResultF32(`returnValue`, `callStatus`), Structure.ByValue
}
