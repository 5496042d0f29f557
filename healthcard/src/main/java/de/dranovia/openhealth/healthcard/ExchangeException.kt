/*
 * Sealed hierarchy of errors a native exchange call can raise, with one subclass per error
 * variant. Instances are not built by hand here. When a Rust call reports an error, the
 * ErrorHandler companion passes the serialized buffer to FfiConverterTypeExchangeError, which
 * produces the subclass with its fields. Every field is read-only, and each message is computed
 * from those fields on every access rather than stored.
 */
package de.dranovia.openhealth.healthcard

/**
 * Errors of the exchanges over a plain channel. The variants and their fields are those of
 * SecureChannelException. Each message renders the fields as key=value text.
 */
sealed class ExchangeException: Exception() {
    // Each variant is a nested class
    class Transport(
        val `code`: kotlin.UInt, 
        val `reason`: kotlin.String
        ) : ExchangeException() {
        /**
         * For example, code 5 with reason "timeout" renders as "code=5, reason=timeout".
         */
        override val message
            get() = "code=${ `code` }, reason=${ `reason` }"
    }
    
    /**
     * Holds the card's response status; the message shows that value through its toString().
     */
    class UnexpectedStatus(
        val `status`: HealthCardResponseStatus
        ) : ExchangeException() {
        override val message
            get() = "status=${ `status` }"
    }
    
    class Status(
        val `status`: HealthCardResponseStatus
        ) : ExchangeException() {
        override val message
            get() = "status=${ `status` }"
    }
    
    class PaceInfo(
        val `reason`: kotlin.String
        ) : ExchangeException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class Crypto(
        val `error`: kotlin.String
        ) : ExchangeException() {
        override val message
            get() = "error=${ `error` }"
    }
    
    class Asn1Decode(
        val `reason`: kotlin.String
        ) : ExchangeException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class Asn1Encode(
        val `reason`: kotlin.String
        ) : ExchangeException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class GeneralAuthenticateCommand(
        val `reason`: kotlin.String
        ) : ExchangeException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class ManageSecurityEnvironmentCommand(
        val `reason`: kotlin.String
        ) : ExchangeException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class Command(
        val `reason`: kotlin.String
        ) : ExchangeException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class PinBlock(
        val `reason`: kotlin.String
        ) : ExchangeException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    /**
     * Carries no data, so its message is the empty string rather than null.
     */
    class InvalidCardVersion() : ExchangeException() {
        override val message
            get() = ""
    }
    
    class InvalidArgument(
        val `reason`: kotlin.String
        ) : ExchangeException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    /**
     * Like InvalidCardVersion, it has no fields and an empty message.
     */
    class MutualAuthenticationFailed() : ExchangeException() {
        override val message
            get() = ""
    }
    
    /**
     * Nests an ApduException; the message embeds that exception's toString(), which gives its
     * class name and its message.
     */
    class Apdu(
        val `error`: ApduException
        ) : ExchangeException() {
        override val message
            get() = "error=${ `error` }"
    }
    

    /**
     * Used when a Rust call reports an error: FfiConverterTypeExchangeError decodes the
     * serialized error buffer into one of the subclasses above.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ExchangeException> {
        /**
         * Delegates entirely to FfiConverterTypeExchangeError; this handler does no decoding of
         * its own, so the choice of subclass is made in that converter.
         */
        override fun lift(error_buf: RustBuffer.ByValue): ExchangeException = FfiConverterTypeExchangeError.lift(error_buf)
    }
}
