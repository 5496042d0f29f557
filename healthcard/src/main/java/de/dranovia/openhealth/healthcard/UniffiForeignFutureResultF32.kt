/*
 * Describes a C struct to JNA: a 32-bit float, then an embedded status struct, in the order
 * FieldOrder gives. A type of the wrong width would shift the status and misread it.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Structure

/**
 * Result handed to UniffiForeignFutureCompleteF32: the return value, then the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF32(
    @JvmField internal var `returnValue`: Float = 0.0f,
    @JvmField internal var `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
) : Structure() {
    /**
     * Structure.ByValue makes JNA copy the whole struct into a native call instead of passing a
     * pointer to it.
     */
    class UniffiByValue(
        `returnValue`: Float = 0.0f,
        `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
    ): UniffiForeignFutureResultF32(`returnValue`, `callStatus`), Structure.ByValue
}
