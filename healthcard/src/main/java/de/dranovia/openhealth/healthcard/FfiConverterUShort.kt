package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterUShort : FfiConverter<UShort, Short> {
    /**
     * Bit reinterpretation: Short -28672 lifts to 36864u (0x9000), and lower maps it back.
     */
    override fun lift(value: Short): UShort = value.toUShort()

    override fun read(buf: ByteBuffer): UShort = lift(buf.getShort())

    override fun lower(value: UShort): Short = value.toShort()

    override fun allocationSize(value: UShort) = 2UL

    override fun write(value: UShort, buf: ByteBuffer) {
        buf.putShort(value.toShort())
    }
}
