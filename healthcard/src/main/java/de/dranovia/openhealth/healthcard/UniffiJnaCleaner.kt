package de.dranovia.openhealth.healthcard

/**
 * Fallback for JVMs without java.lang.ref.Cleaner; uses the cleaner that ships with JNA.
 */
internal class UniffiJnaCleaner : UniffiCleaner {
    private val cleaner = com.sun.jna.internal.Cleaner.getCleaner()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        UniffiJnaCleanable(cleaner.register(value, cleanUpTask))
}
