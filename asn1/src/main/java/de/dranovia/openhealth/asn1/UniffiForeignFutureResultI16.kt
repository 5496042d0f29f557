/*
 * Lays out a signed 16-bit Short result and its UniffiRustCallStatus as a JNA structure, ordered
 * by the annotation to match the native struct.
 */
package de.dranovia.openhealth.asn1

import com.sun.jna.Structure

/**
 * The result a UniffiForeignFutureCompleteI16 callback receives: the value, then the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultI16(
    @JvmField internal var `returnValue`: Short = 0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Structure.ByValue makes JNA pass this struct by copy instead of by pointer.
     */
    class UniffiByValue(
        `returnValue`: Short = 0,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureResultI16(`returnValue`, `callStatus`), Structure.ByValue
}
