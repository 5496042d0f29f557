package de.dranovia.openhealth.crypto

// The cleaner interface for Object finalization code to run.
// This is the entry point to any implementation that we're using.
//
// The cleaner registers objects and returns cleanables, so now we are
// defining a `UniffiCleaner` with a `UniffiCleaner.Cleanable` to abstract the
// different implementations available at compile time.
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    /**
     * cleanUpTask must not hold a reference to value; otherwise value never becomes unreachable
     * and the task never runs.
     */
    fun register(value: Any, cleanUpTask: Runnable): Cleanable

    companion object
}
