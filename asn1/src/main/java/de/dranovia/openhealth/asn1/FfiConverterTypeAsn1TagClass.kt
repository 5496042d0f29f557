/*
 * Converts Asn1TagClass to and from a 4-byte Int inside a RustBuffer.
 */
package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

public object FfiConverterTypeAsn1TagClass: FfiConverterRustBuffer<Asn1TagClass> {
    override fun read(buf: ByteBuffer) = try {
        // The wire value is ordinal plus one; 0 or too large throws.
        Asn1TagClass.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: Asn1TagClass) = 4L

    override fun write(value: Asn1TagClass, buf: ByteBuffer) {
        // The first constant is written as 1, so 0 never appears, and reordering the enum changes
        // every wire value.
        buf.putInt(value.ordinal + 1)
    }
}
