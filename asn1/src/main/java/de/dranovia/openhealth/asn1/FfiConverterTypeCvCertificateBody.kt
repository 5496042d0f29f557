package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * The body is handed out by handle; each lower clones it first.
 */
public object FfiConverterTypeCvCertificateBody: FfiConverter<CvCertificateBody, Long> {
    override fun lower(value: CvCertificateBody): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CvCertificateBody = CvCertificateBody(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CvCertificateBody {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CvCertificateBody) = 8L

    override fun write(value: CvCertificateBody, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
