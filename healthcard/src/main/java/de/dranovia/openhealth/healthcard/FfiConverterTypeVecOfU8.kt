package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

/**
 * Crosses the boundary as an 8-byte Long handle, not as byte contents. lower passes
 * value.uniffiCloneHandle(), and lift wraps a received handle in a new VecOfU8.
 */
public object FfiConverterTypeVecOfU8: FfiConverter<VecOfU8, Long> {
    override fun lower(value: VecOfU8): Long = value.uniffiCloneHandle()
    override fun lift(value: Long): VecOfU8 = VecOfU8(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): VecOfU8 {
        // The handle is always stored as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: VecOfU8): ULong = 8UL

    override fun write(value: VecOfU8, buf: ByteBuffer) {
        // The handle is always stored as 8 bytes.
        buf.putLong(lower(value))
    }
}
