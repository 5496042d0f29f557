/*
 * Carries UInt across the FFI as the same 32 bits in a signed Int; inside a buffer it takes four
 * bytes.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterUInt : FfiConverter<UInt, Int> {
    /**
     * Bit reinterpretation: Int -1 lifts to 4294967295u, and lower maps it back.
     */
    override fun lift(value: Int): UInt = value.toUInt()

    override fun read(buf: ByteBuffer) = lift(buf.getInt())

    override fun lower(value: UInt): Int = value.toInt()

    override fun allocationSize(value: UInt) = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
