/*
 * Converts a call's error buffer into an error value of type E.
 */
package de.dranovia.openhealth.crypto

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
