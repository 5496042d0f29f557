/*
 * Encodes a nullable CvCertificateExtensions inside a RustBuffer, and hands the present case to
 * FfiConverterTypeCvCertificateExtensions for the handle itself.
 */
package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * A flag byte, 0 for null or 1 followed by the extensions' handle.
 */
public object FfiConverterOptionalTypeCvCertificateExtensions: FfiConverterRustBuffer<CvCertificateExtensions?> {
    override fun read(buf: ByteBuffer): CvCertificateExtensions? {
        // Any nonzero flag byte, not only 1, is read as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCvCertificateExtensions.read(buf)
    }

    /**
     * Null takes 1 byte; a present value adds the handle's size after the flag.
     */
    override fun allocationSize(value: CvCertificateExtensions?): Long =
        if (value == null) 1L else 1L + FfiConverterTypeCvCertificateExtensions.allocationSize(value)

    override fun write(value: CvCertificateExtensions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            // This lowers a fresh clone of the handle, so each write leaves the Kotlin object's
            // own handle untouched.
            FfiConverterTypeCvCertificateExtensions.write(value, buf)
        }
    }
}
