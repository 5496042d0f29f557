/*
 * Wraps a java.lang.ref.Cleaner.Cleanable so it fits UniffiCleaner.Cleanable.
 */
package de.dranovia.openhealth.healthcard

internal class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
