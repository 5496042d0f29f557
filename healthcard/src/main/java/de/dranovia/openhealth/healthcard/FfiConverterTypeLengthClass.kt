/*
 * Reads and writes LengthClass as a 4-byte Int that holds the ordinal plus one.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeLengthClass: FfiConverterRustBuffer<LengthClass> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 1 gives the first constant; 0 or a value above the constant count throws, and
        // the error is rethrown as RuntimeException.
        LengthClass.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: LengthClass) = 4UL

    override fun write(value: LengthClass, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
