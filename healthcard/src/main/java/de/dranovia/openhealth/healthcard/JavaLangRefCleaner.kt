/*
 * Runs each cleanup task through java.lang.ref.Cleaner once its object is unreachable or clean is
 * called.
 */
package de.dranovia.openhealth.healthcard

internal class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}
