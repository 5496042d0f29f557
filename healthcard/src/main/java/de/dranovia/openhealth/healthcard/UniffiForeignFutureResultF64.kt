/*
 * Describes a C struct to JNA: a 64-bit double, then an embedded status struct. FieldOrder fixes
 * that sequence, so the fields must match the native layout exactly.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Structure

/**
 * Result handed to UniffiForeignFutureCompleteF64: the return value, then the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultF64(
    @JvmField internal var `returnValue`: Double = 0.0,
    @JvmField internal var `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
) : Structure() {
    /**
     * Because this variant implements Structure.ByValue, JNA passes the struct's bytes directly
     * rather than its address.
     */
    class UniffiByValue(
        `returnValue`: Double = 0.0,
        `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
    ): UniffiForeignFutureResultF64(`returnValue`, `callStatus`), Structure.ByValue
}
