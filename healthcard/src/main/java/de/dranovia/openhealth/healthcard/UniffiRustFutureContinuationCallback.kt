/*
 * Native code calls back with a data value and a poll result.
 */
package de.dranovia.openhealth.healthcard

internal interface UniffiRustFutureContinuationCallback : com.sun.jna.Callback {
    fun callback(`data`: Long, `pollResult`: Byte): Unit
}
