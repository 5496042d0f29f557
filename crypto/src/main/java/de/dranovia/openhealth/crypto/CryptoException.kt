/*
 * Models the failures a Rust call can report as three subclasses, each holding a reason string
 * that message renders as "reason=" followed by that text.
 */
package de.dranovia.openhealth.crypto

sealed class CryptoException : kotlin.Exception() {
    
    class InvalidArgument(
        
        val `reason`: kotlin.String
    ) : CryptoException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    class Asn1Decode(
        
        val `reason`: kotlin.String
    ) : CryptoException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    class Crypto(
        
        val `reason`: kotlin.String
    ) : CryptoException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    

    
    /**
     * Turns the error buffer of a failed Rust call into the matching subclass by delegating to
     * FfiConverterTypeCryptoError.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CryptoException> {
        override fun lift(error_buf: RustBuffer.ByValue): CryptoException = FfiConverterTypeCryptoError.lift(error_buf)
    }
}
