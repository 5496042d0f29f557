/*
 * Handles an error status for calls that declare no error type: it frees the buffer, then returns
 * an InternalException.
 */
package de.dranovia.openhealth.crypto

object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
