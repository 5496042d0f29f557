/*
 * Four error variants for command building, each holding one reason string that its message
 * renders as reason=<text>. When a native call reports a failure, the companion ErrorHandler turns
 * the serialized error buffer into one of these variants through
 * FfiConverterTypeCommandBuilderError.
 */
package de.dranovia.openhealth.healthcard

/**
 * Errors while building a command. Each message renders the reason as key=value text.
 */
sealed class CommandBuilderException : Exception() {
    class InvalidArgument(
        val `reason`: kotlin.String
        ) : CommandBuilderException() {
        /**
         * A reason of "empty data" gives the message reason=empty data.
         */
        override val message
            get() = "reason=${ `reason` }"
    }

    class Asn1Encode(
        val `reason`: kotlin.String
        ) : CommandBuilderException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    class Command(
        val `reason`: kotlin.String
        ) : CommandBuilderException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    class PinBlock(
        val `reason`: kotlin.String
        ) : CommandBuilderException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CommandBuilderException> {
        override fun lift(error_buf: RustBuffer.ByValue): CommandBuilderException = FfiConverterTypeCommandBuilderError.lift(error_buf)
    }
}
