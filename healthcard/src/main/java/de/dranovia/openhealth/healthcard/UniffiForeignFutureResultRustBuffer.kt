/*
 * Describes a C struct to JNA whose value field is itself a RustBuffer.ByValue struct. The buffer
 * is therefore embedded inline before the status, and not referenced through a pointer.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Structure

/**
 * Result handed to UniffiForeignFutureCompleteRustBuffer: the return value, then the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultRustBuffer(
    @JvmField internal var `returnValue`: RustBuffer.ByValue = RustBuffer.ByValue(),
    @JvmField internal var `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
) : Structure() {
    /**
     * Structure.ByValue makes JNA copy both the embedded buffer struct and the status into the
     * call, not their address.
     */
    class UniffiByValue(
        `returnValue`: RustBuffer.ByValue = RustBuffer.ByValue(),
        `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
    ): UniffiForeignFutureResultRustBuffer(`returnValue`, `callStatus`), Structure.ByValue
}
