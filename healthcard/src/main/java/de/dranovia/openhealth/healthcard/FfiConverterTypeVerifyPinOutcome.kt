/*
 * Stores a VerifyPinOutcome as a 4-byte Int equal to its enum ordinal plus one, so the first
 * constant is 1; read subtracts one and rejects out-of-range values.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeVerifyPinOutcome: FfiConverterRustBuffer<VerifyPinOutcome> {
    override fun read(buf: ByteBuffer) = try {
        VerifyPinOutcome.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: VerifyPinOutcome) = 4UL

    override fun write(value: VerifyPinOutcome, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
