/*
 * Serializes CardChannelException to and from a byte buffer as a four-byte Int tag followed by the
 * variant's fields. Tag 1 is Transport, with an unsigned code and then a reason string. Tag 2 is
 * Apdu, wrapping an ApduError. allocationSize must match what write emits so the buffer is sized
 * correctly.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeCardChannelError: FfiConverterRustBuffer<CardChannelException> {
    /**
     * Fields are read in the same order that write puts them. Any tag other than 1 or 2 throws a
     * RuntimeException.
     */
    override fun read(buf: ByteBuffer): CardChannelException = when(buf.getInt()) {
        1 -> CardChannelException.Transport(
            FfiConverterUInt.read(buf),
            FfiConverterString.read(buf),
        )
        2 -> CardChannelException.Apdu(
            FfiConverterTypeApduError.read(buf),
        )
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    /**
     * For example, Transport needs 4 bytes for the tag plus the sizes of the code and the reason.
     */
    override fun allocationSize(value: CardChannelException) = when(value) {
        is CardChannelException.Transport -> (
            4UL + FfiConverterUInt.allocationSize(value.code) + FfiConverterString.allocationSize(value.reason)
        )
        is CardChannelException.Apdu -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL + FfiConverterTypeApduError.allocationSize(value.error)
        )
    }

    override fun write(value: CardChannelException, buf: ByteBuffer) {
        when(value) {
            is CardChannelException.Transport -> {
                // This tag must stay in step with the branch for 1 in read.
                buf.putInt(1)
                FfiConverterUInt.write(value.code, buf)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CardChannelException.Apdu -> {
                buf.putInt(2)
                FfiConverterTypeApduError.write(value.error, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
