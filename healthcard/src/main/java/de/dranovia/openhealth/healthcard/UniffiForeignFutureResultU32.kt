/*
 * Describes a C struct to JNA: a U32 value held in a signed Int, then the status. The bit pattern
 * 0xFFFFFFFF reads as -1, and toUInt() gives 4294967295.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Structure

/**
 * Result handed to UniffiForeignFutureCompleteU32: the return value, then the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultU32(
    @JvmField internal var `returnValue`: Int = 0,
    @JvmField internal var `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
) : Structure() {
    /**
     * Structure.ByValue makes JNA copy the struct into the native call instead of passing its
     * address.
     */
    class UniffiByValue(
        `returnValue`: Int = 0,
        `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
    ): UniffiForeignFutureResultU32(`returnValue`, `callStatus`), Structure.ByValue
}
