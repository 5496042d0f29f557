package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * lower hands out a fresh clone of the handle, which the native side consumes.
 */
public object FfiConverterTypeCvCertificate: FfiConverter<CvCertificate, Long> {
    override fun lower(value: CvCertificate): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CvCertificate = CvCertificate(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CvCertificate {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CvCertificate) = 8L

    override fun write(value: CvCertificate, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
