/*
 * Describes a C struct to JNA: a U16 value carried in a signed Short, then the status. The bit
 * pattern 0xFFFF reads as -1 in Kotlin, and toUShort() turns it back into 65535.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Structure

/**
 * Result handed to UniffiForeignFutureCompleteU16: the return value, then the call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureResultU16(
    @JvmField internal var `returnValue`: Short = 0.toShort(),
    @JvmField internal var `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
) : Structure() {
    /**
     * Structure.ByValue tells JNA to pass the struct's contents rather than a pointer to them.
     */
    class UniffiByValue(
        `returnValue`: Short = 0.toShort(),
        `callStatus`: UniffiRustCallStatusByValue = UniffiRustCallStatusByValue(),
    ): UniffiForeignFutureResultU16(`returnValue`, `callStatus`), Structure.ByValue
}
