package de.dranovia.openhealth.crypto

import java.nio.ByteBuffer

/**
 * Crosses as its handle: a Long at top level, 8 bytes inside a buffer.
 */
public object FfiConverterTypeCvcTrustAnchor : FfiConverter<CvcTrustAnchor, Long> {
    override fun lower(value: CvcTrustAnchor): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CvcTrustAnchor = CvcTrustAnchor(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CvcTrustAnchor = lift(buf.getLong())

    override fun allocationSize(value: CvcTrustAnchor) = 8UL

    override fun write(value: CvcTrustAnchor, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
