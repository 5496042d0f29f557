/*
 * Discards the error buffer's contents: it frees the buffer, then reports a generic
 * InternalException.
 */
package de.dranovia.openhealth.asn1

object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
