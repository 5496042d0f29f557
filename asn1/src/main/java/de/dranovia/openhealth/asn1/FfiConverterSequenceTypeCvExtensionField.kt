/*
 * Encodes a list of CvExtensionField objects inside a RustBuffer, with each element handled by
 * FfiConverterTypeCvExtensionField.
 */
package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * An Int count followed by one 8-byte handle per item.
 */
public object FfiConverterSequenceTypeCvExtensionField: FfiConverterRustBuffer<List<CvExtensionField>> {
    override fun read(buf: ByteBuffer): List<CvExtensionField> {
        val len = buf.getInt()
        return List<CvExtensionField>(len) {
            // Items are read in the order they were written, each advancing the buffer past its
            // own bytes.
            FfiConverterTypeCvExtensionField.read(buf)
        }
    }

    /**
     * An empty list takes only the 4-byte count of 0, and reading that back builds an empty list.
     */
    override fun allocationSize(value: List<CvExtensionField>): Long =
        4L + value.sumOf { FfiConverterTypeCvExtensionField.allocationSize(it) }

    override fun write(value: List<CvExtensionField>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCvExtensionField.write(it, buf)
        }
    }
}
