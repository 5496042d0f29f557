/*
 * Defines the errors raised while building or parsing command and response APDUs. Native calls
 * such as the CommandApdu factories pass this type's companion to uniffiRustCallWithError, and it
 * turns the returned error buffer into one of these subclasses.
 */
package de.dranovia.openhealth.healthcard

/**
 * Errors building or parsing an APDU. Lengths that do not fit the length class in use are
 * reported with that class.
 */
sealed class ApduException : Exception() {
    class InvalidCommand(
        val `reason`: kotlin.String
        ) : ApduException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    class InvalidResponse(
        val `reason`: kotlin.String
        ) : ApduException() {
        override val message
            get() = "reason=${ `reason` }"
    }

    /**
     * Reports command data longer than lengthClass allows, with the length that was given.
     */
    class DataTooLong(
        val `length`: kotlin.UInt,
        val `lengthClass`: LengthClass
        ) : ApduException() {
        override val message
            get() = "length=${ `length` }, lengthClass=${ `lengthClass` }"
    }

    /**
     * Same as DataTooLong, but for the expected response length Ne.
     */
    class ExpectedLengthTooLong(
        val `length`: kotlin.UInt,
        val `lengthClass`: LengthClass
        ) : ApduException() {
        override val message
            get() = "length=${ `length` }, lengthClass=${ `lengthClass` }"
    }

    /**
     * Carries no fields, so its message is empty.
     */
    class ExtendedLengthNotSupported() : ApduException() {
        override val message
            get() = ""
    }

    /**
     * Lifts the native error buffer into the matching subclass through FfiConverterTypeApduError.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ApduException> {
        override fun lift(error_buf: RustBuffer.ByValue): ApduException = FfiConverterTypeApduError.lift(error_buf)
    }
}
