package de.dranovia.openhealth.asn1

/**
 * Decode is thrown for input that is not the expected DER, Encode when a value cannot be written.
 */
sealed class Asn1FfiException : kotlin.Exception() {
    
    class Decode(
        
        val `reason`: kotlin.String
    ) : Asn1FfiException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    class Encode(
        
        val `reason`: kotlin.String
    ) : Asn1FfiException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    

    
    /**
     * Converts the error buffer of a failed Rust call into one of these subclasses.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<Asn1FfiException> {
        override fun lift(error_buf: RustBuffer.ByValue): Asn1FfiException = FfiConverterTypeAsn1FfiError.lift(error_buf)
    }
}
