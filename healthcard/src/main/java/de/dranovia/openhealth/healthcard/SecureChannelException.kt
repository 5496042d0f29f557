/*
 * Reports failures from secure-channel operations as one sealed exception type with a variant per
 * failure kind. Each variant keeps its payload as public properties and builds `message` from them
 * on every read. The companion `ErrorHandler` is the `UniffiRustCallStatusErrorHandler` for this
 * type: `lift` turns an error `RustBuffer` into the matching variant by passing it to
 * `FfiConverterTypeSecureChannelError`. Since the class is sealed, a `when` over the variants can
 * be exhaustive, so adding a variant makes existing exhaustive `when`s stop compiling until they
 * handle it.
 */
package de.dranovia.openhealth.healthcard

sealed class SecureChannelException: Exception() {
    // Each variant is a nested class
    class Transport(
        val `code`: kotlin.UInt, 
        val `reason`: kotlin.String
        ) : SecureChannelException() {
        /**
         * Both fields go into one string, so code 5 with reason "timeout" gives "code=5,
         * reason=timeout".
         */
        override val message
            get() = "code=${ `code` }, reason=${ `reason` }"
    }
    
    /**
     * Has the same payload and message format as `Status`, so code that needs to tell them apart
     * must check the class, not the message.
     */
    class UnexpectedStatus(
        val `status`: HealthCardResponseStatus
        ) : SecureChannelException() {
        override val message
            get() = "status=${ `status` }"
    }
    
    class Status(
        val `status`: HealthCardResponseStatus
        ) : SecureChannelException() {
        override val message
            get() = "status=${ `status` }"
    }
    
    class PaceInfo(
        val `reason`: kotlin.String
        ) : SecureChannelException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class Crypto(
        val `error`: kotlin.String
        ) : SecureChannelException() {
        override val message
            get() = "error=${ `error` }"
    }
    
    class Asn1Decode(
        val `reason`: kotlin.String
        ) : SecureChannelException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class Asn1Encode(
        val `reason`: kotlin.String
        ) : SecureChannelException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class GeneralAuthenticateCommand(
        val `reason`: kotlin.String
        ) : SecureChannelException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class ManageSecurityEnvironmentCommand(
        val `reason`: kotlin.String
        ) : SecureChannelException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class Command(
        val `reason`: kotlin.String
        ) : SecureChannelException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class PinBlock(
        val `reason`: kotlin.String
        ) : SecureChannelException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    /**
     * Has no payload, so its message is the empty string, not null.
     */
    class InvalidCardVersion() : SecureChannelException() {
        override val message
            get() = ""
    }
    
    class InvalidArgument(
        val `reason`: kotlin.String
        ) : SecureChannelException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    /**
     * Like `InvalidCardVersion`, it has an empty message, so logs need the class name to identify
     * it.
     */
    class MutualAuthenticationFailed() : SecureChannelException() {
        override val message
            get() = ""
    }
    
    class Apdu(
        val `error`: ApduException
        ) : SecureChannelException() {
        /**
         * Puts the wrapped `ApduException` into the text through its `toString()`. It is not set
         * as the cause, so `cause` stays null.
         */
        override val message
            get() = "error=${ `error` }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SecureChannelException> {
        /**
         * Does no decoding itself and only delegates to the converter, so the variant mapping
         * lives there.
         */
        override fun lift(error_buf: RustBuffer.ByValue): SecureChannelException = FfiConverterTypeSecureChannelError.lift(error_buf)
    }
}
