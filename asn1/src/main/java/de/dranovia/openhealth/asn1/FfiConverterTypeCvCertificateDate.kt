package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * The date is passed by handle, like every other object.
 */
public object FfiConverterTypeCvCertificateDate: FfiConverter<CvCertificateDate, Long> {
    override fun lower(value: CvCertificateDate): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CvCertificateDate = CvCertificateDate(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CvCertificateDate {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CvCertificateDate) = 8L

    override fun write(value: CvCertificateDate, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
