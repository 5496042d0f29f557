package de.dranovia.openhealth.crypto

import java.nio.ByteBuffer

/**
 * Crosses as its handle: a Long at top level, 8 bytes inside a buffer.
 */
public object FfiConverterTypeBrainpoolP256r1KeyPair : FfiConverter<BrainpoolP256r1KeyPair, Long> {
    override fun lower(value: BrainpoolP256r1KeyPair): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): BrainpoolP256r1KeyPair = BrainpoolP256r1KeyPair(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): BrainpoolP256r1KeyPair = lift(buf.getLong())

    override fun allocationSize(value: BrainpoolP256r1KeyPair) = 8UL

    override fun write(value: BrainpoolP256r1KeyPair, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
