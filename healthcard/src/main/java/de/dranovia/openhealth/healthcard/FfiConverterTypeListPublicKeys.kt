/*
 * Maps ListPublicKeys to and from a Long handle; read and write store that handle in a ByteBuffer
 * by delegating to lift and lower.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeListPublicKeys: FfiConverter<ListPublicKeys, Long> {
    override fun lower(value: ListPublicKeys): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): ListPublicKeys {
        return ListPublicKeys(UniffiWithHandle, value)
    }

    /**
     * Takes the next 8 bytes as the handle, so the buffer must hold a Long at its position.
     */
    override fun read(buf: ByteBuffer): ListPublicKeys {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: ListPublicKeys) = 8UL

    override fun write(value: ListPublicKeys, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
