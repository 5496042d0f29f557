/*
 * Maps unsigned 64-bit values to the signed Long the JVM uses, keeping the bit pattern in both
 * directions.
 */
package de.dranovia.openhealth.crypto

import java.nio.ByteBuffer

public object FfiConverterULong : FfiConverter<ULong, Long> {
    /**
     * Bit reinterpretation: Long -1 lifts to 2^64 - 1, and lower maps it back.
     */
    override fun lift(value: Long): ULong = value.toULong()

    override fun read(buf: ByteBuffer): ULong = lift(buf.getLong())

    override fun lower(value: ULong): Long = value.toLong()

    override fun allocationSize(value: ULong) = 8UL

    override fun write(value: ULong, buf: ByteBuffer) {
        // This equals putLong(lower(value)), so 2^63 is written as the bytes of Long.MIN_VALUE.
        buf.putLong(value.toLong())
    }
}
