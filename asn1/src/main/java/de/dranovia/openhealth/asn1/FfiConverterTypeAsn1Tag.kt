package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * Asn1Tag crosses the boundary as its 8-byte handle.
 */
public object FfiConverterTypeAsn1Tag: FfiConverter<Asn1Tag, Long> {
    override fun lower(value: Asn1Tag): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): Asn1Tag = Asn1Tag(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): Asn1Tag {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Asn1Tag) = 8L

    override fun write(value: Asn1Tag, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
