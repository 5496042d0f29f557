/*
 * Converts ResponseApdu values to and from a Long handle; read and write carry it through a
 * ByteBuffer by way of lift and lower.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeResponseApdu: FfiConverter<ResponseApdu, Long> {
    override fun lower(value: ResponseApdu): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): ResponseApdu {
        return ResponseApdu(UniffiWithHandle, value)
    }

    /**
     * Consumes 8 bytes from the buffer and builds a ResponseApdu from them through lift.
     */
    override fun read(buf: ByteBuffer): ResponseApdu {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: ResponseApdu) = 8UL

    override fun write(value: ResponseApdu, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
