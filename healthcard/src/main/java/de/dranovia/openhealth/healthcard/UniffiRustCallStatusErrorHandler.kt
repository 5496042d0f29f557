/*
 * Lifts a failed call's error buffer into an error of type E.
 */
package de.dranovia.openhealth.healthcard

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
