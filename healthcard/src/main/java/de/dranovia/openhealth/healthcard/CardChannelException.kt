package de.dranovia.openhealth.healthcard

/**
 * Errors a CardChannel reports from transmit: a transport failure with a reader-specific code,
 * or an APDU that could not be built or parsed.
 */
sealed class CardChannelException : Exception() {
    class Transport(
        val `code`: kotlin.UInt,
        val `reason`: kotlin.String
        ) : CardChannelException() {
        override val message
            get() = "code=${ `code` }, reason=${ `reason` }"
    }

    class Apdu(
        val `error`: ApduException
        ) : CardChannelException() {
        override val message
            get() = "error=${ `error` }"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CardChannelException> {
        override fun lift(error_buf: RustBuffer.ByValue): CardChannelException = FfiConverterTypeCardChannelError.lift(error_buf)
    }
}
