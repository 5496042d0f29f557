/*
 * Describes to JNA a struct holding only the status, so success or failure is the only outcome it
 * can carry.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Structure

/**
 * Result handed to UniffiForeignFutureCompleteVoid: only the call status.
 */
@Structure.FieldOrder("callStatus")
internal open class UniffiForeignFutureResultVoid(
    @JvmField internal var `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
) : Structure() {
    /**
     * Structure.ByValue makes JNA copy the status struct into the call instead of passing a
     * pointer to it.
     */
    class UniffiByValue(
        `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
    ): UniffiForeignFutureResultVoid(`callStatus`), Structure.ByValue
}
