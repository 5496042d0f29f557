/*
 * Contract that registers a cleanup `Runnable` for an object and returns a `Cleanable`.
 */
package de.dranovia.openhealth.healthcard

fun interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): Cleanable
     companion object
}
