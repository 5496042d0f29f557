/*
 * Reads and writes PsoAlgorithm as a 4-byte Int that holds the ordinal plus one.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypePsoAlgorithm: FfiConverterRustBuffer<PsoAlgorithm> {
    override fun read(buf: ByteBuffer) = try {
        PsoAlgorithm.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: PsoAlgorithm) = 4UL

    override fun write(value: PsoAlgorithm, buf: ByteBuffer) {
        // The first constant is written as 1, which read undoes by subtracting one before indexing
        // values().
        buf.putInt(value.ordinal + 1)
    }
}
