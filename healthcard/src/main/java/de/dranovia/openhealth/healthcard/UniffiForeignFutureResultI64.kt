/*
 * Describes a C struct to JNA: a 64-bit Long, then the embedded status. If FieldOrder disagreed
 * with the native layout, both fields would be read from the wrong offsets.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Structure

/**
 * Result handed to UniffiForeignFutureCompleteI64: the return value, then the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI64(
    @JvmField internal var `returnValue`: Long = 0.toLong(),
    @JvmField internal var `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
) : Structure() {
    /**
     * Structure.ByValue makes JNA copy the struct into a native call instead of passing its
     * address.
     */
    class UniffiByValue(
        `returnValue`: Long = 0.toLong(),
        `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
    ): UniffiForeignFutureResultI64(`returnValue`, `callStatus`), Structure.ByValue
}
