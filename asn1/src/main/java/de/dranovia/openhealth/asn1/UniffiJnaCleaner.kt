package de.dranovia.openhealth.asn1

/**
 * Fallback for runtimes without java.lang.ref.Cleaner; JNA's own cleaner thread runs the tasks.
 */
internal class UniffiJnaCleaner : UniffiCleaner {
    private val cleaner = com.sun.jna.internal.Cleaner.getCleaner()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        UniffiJnaCleanable(cleaner.register(value, cleanUpTask))
}
