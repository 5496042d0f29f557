/*
 * JNA structure that pairs a `handle` with an optional dropped-future callback. `UniffiByValue`
 * passes it by value, and `uniffiSetValue` copies both fields from another instance.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Structure

/**
 * JNA lays the fields out in this order, so changing it changes the native memory layout.
 */
@Structure.FieldOrder("handle", "free")
internal open class UniffiForeignFutureDroppedCallbackStruct(
    @JvmField internal var `handle`: Long = 0.toLong(),
    @JvmField internal var `free`: UniffiForeignFutureDroppedCallback? = null,
) : Structure() {
    class UniffiByValue(
        `handle`: Long = 0.toLong(),
        `free`: UniffiForeignFutureDroppedCallback? = null,
    ): UniffiForeignFutureDroppedCallbackStruct(`handle`,`free`,), Structure.ByValue
   
    internal fun uniffiSetValue(other: UniffiForeignFutureDroppedCallbackStruct) {
        `handle` = other.`handle`
        `free` = other.`free`
    }
    
}
