/*
 * Converts CvExtensionField objects to and from the Long handles passed across the native
 * boundary. read and write use the same fixed 8-byte layout, so allocationSize is constant.
 */
package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

public object FfiConverterTypeCvExtensionField: FfiConverter<CvExtensionField, Long> {
    override fun lower(value: CvExtensionField): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CvExtensionField = CvExtensionField(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CvExtensionField {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CvExtensionField) = 8L

    override fun write(value: CvExtensionField, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
