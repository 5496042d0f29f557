package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeCardDataError: FfiConverterRustBuffer<CardDataException> {
    /**
     * Both variants carry one string. Only the Int tag, 1 or 2, tells them apart, so swapping tags
     * would silently swap variants.
     */
    override fun read(buf: ByteBuffer): CardDataException = when(buf.getInt()) {
        1 -> CardDataException.InvalidArgument(
            FfiConverterString.read(buf),
        )
        2 -> CardDataException.Decode(
            FfiConverterString.read(buf),
        )
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    /**
     * 4 bytes for the variant tag plus the encoded size of the string, matching what write puts
     * out.
     */
    override fun allocationSize(value: CardDataException) = when(value) {
        is CardDataException.InvalidArgument -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL + FfiConverterString.allocationSize(value.reason)
        )
        is CardDataException.Decode -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL + FfiConverterString.allocationSize(value.reason)
        )
    }

    override fun write(value: CardDataException, buf: ByteBuffer) {
        when(value) {
            is CardDataException.InvalidArgument -> {
                // This uses the same tag numbering as read.
                buf.putInt(1)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CardDataException.Decode -> {
                buf.putInt(2)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
