package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * Inside a buffer the extensions are one 8-byte handle.
 */
public object FfiConverterTypeCvCertificateExtensions: FfiConverter<CvCertificateExtensions, Long> {
    override fun lower(value: CvCertificateExtensions): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CvCertificateExtensions = CvCertificateExtensions(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CvCertificateExtensions {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CvCertificateExtensions) = 8L

    override fun write(value: CvCertificateExtensions, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
