package de.dranovia.openhealth.healthcard

/**
 * Adapts JNA's Cleaner.Cleanable. Its clean runs the task at most once.
 */
internal class UniffiJnaCleanable(
    private val cleanable: com.sun.jna.internal.Cleaner.Cleanable
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
