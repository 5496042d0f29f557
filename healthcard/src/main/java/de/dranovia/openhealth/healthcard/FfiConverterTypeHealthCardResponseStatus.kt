/*
 * Encodes a HealthCardResponseStatus as a 4-byte Int holding its ordinal plus one.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeHealthCardResponseStatus: FfiConverterRustBuffer<HealthCardResponseStatus> {
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 1 maps to the first constant, while 0 or a value past the last constant
        // is rethrown as a RuntimeException.
        HealthCardResponseStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: HealthCardResponseStatus) = 4UL

    override fun write(value: HealthCardResponseStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
