/*
 * Defines the errors for card data values. CardAccessNumber.fromDigits and CardPin.fromDigits
 * raise InvalidArgument for malformed digit strings.
 */
package de.dranovia.openhealth.healthcard

/**
 * Errors in card data: malformed input (InvalidArgument) or undecodable card content (Decode).
 */
sealed class CardDataException : Exception() {
    class InvalidArgument(
        val `reason`: kotlin.String
        ) : CardDataException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    class Decode(
        val `reason`: kotlin.String
        ) : CardDataException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    /**
     * Lets native calls turn an error buffer into the right subclass.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CardDataException> {
        override fun lift(error_buf: RustBuffer.ByValue): CardDataException = FfiConverterTypeCardDataError.lift(error_buf)
    }
}
