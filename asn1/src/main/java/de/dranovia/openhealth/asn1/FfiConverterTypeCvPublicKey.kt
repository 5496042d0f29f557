package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * Same handle scheme as the other object converters: one 8-byte Long per value.
 */
public object FfiConverterTypeCvPublicKey: FfiConverter<CvPublicKey, Long> {
    override fun lower(value: CvPublicKey): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CvPublicKey = CvPublicKey(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CvPublicKey {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * Must stay equal to the bytes written, or buffer offsets drift.
     */
    override fun allocationSize(value: CvPublicKey) = 8L

    override fun write(value: CvPublicKey, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
