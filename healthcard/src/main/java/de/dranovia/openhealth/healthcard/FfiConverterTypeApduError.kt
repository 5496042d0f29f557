/*
 * Carries ApduException across the FFI inside a RustBuffer. read switches on the tag to rebuild a
 * variant, while allocationSize and write switch on the variant class. All three must agree on tag
 * numbers and field order, or lifting throws or misreads the bytes that follow.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

/**
 * Encodes ApduException as a 4-byte variant tag from 1 to 5, followed by that variant's fields.
 */
public object FfiConverterTypeApduError : FfiConverterRustBuffer<ApduException> {
    /**
     * An unknown tag, such as 0 or 6, throws a RuntimeException instead of falling back to some
     * variant.
     */
    override fun read(buf: ByteBuffer): ApduException = when(buf.getInt()) {
        1 -> ApduException.InvalidCommand(
            FfiConverterString.read(buf),
        )
        2 -> ApduException.InvalidResponse(
            FfiConverterString.read(buf),
        )
        // The length is read first and lengthClass second, which is the order write uses.
        3 -> ApduException.DataTooLong(
            FfiConverterUInt.read(buf),
            FfiConverterTypeLengthClass.read(buf),
        )
        4 -> ApduException.ExpectedLengthTooLong(
            FfiConverterUInt.read(buf),
            FfiConverterTypeLengthClass.read(buf),
        )
        5 -> ApduException.ExtendedLengthNotSupported()
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    /**
     * DataTooLong needs 4 + 4 + the LengthClass size, and ExtendedLengthNotSupported needs only
     * its 4-byte tag.
     */
    override fun allocationSize(value: ApduException): ULong = when(value) {
        is ApduException.InvalidCommand -> 4UL + FfiConverterString.allocationSize(value.reason)
        is ApduException.InvalidResponse -> 4UL + FfiConverterString.allocationSize(value.reason)
        is ApduException.DataTooLong -> (
            4UL + FfiConverterUInt.allocationSize(value.length) + FfiConverterTypeLengthClass.allocationSize(value.lengthClass)
        )
        is ApduException.ExpectedLengthTooLong -> (
            4UL + FfiConverterUInt.allocationSize(value.length) + FfiConverterTypeLengthClass.allocationSize(value.lengthClass)
        )
        is ApduException.ExtendedLengthNotSupported -> 4UL
    }

    /**
     * Each branch writes its tag before its fields, in the order read expects.
     */
    override fun write(value: ApduException, buf: ByteBuffer) {
        when(value) {
            is ApduException.InvalidCommand -> {
                // With reason "x", this writes 00 00 00 01, then the string's Int length 1 and its
                // single UTF-8 byte.
                buf.putInt(1)
                FfiConverterString.write(value.reason, buf)
            }
            is ApduException.InvalidResponse -> {
                buf.putInt(2)
                FfiConverterString.write(value.reason, buf)
            }
            is ApduException.DataTooLong -> {
                buf.putInt(3)
                FfiConverterUInt.write(value.length, buf)
                FfiConverterTypeLengthClass.write(value.lengthClass, buf)
            }
            is ApduException.ExpectedLengthTooLong -> {
                buf.putInt(4)
                FfiConverterUInt.write(value.length, buf)
                FfiConverterTypeLengthClass.write(value.lengthClass, buf)
            }
            is ApduException.ExtendedLengthNotSupported -> {
                buf.putInt(5)
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
