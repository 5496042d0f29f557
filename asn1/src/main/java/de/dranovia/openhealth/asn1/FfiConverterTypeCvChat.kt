package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * One 8-byte handle per value, as for the other objects.
 */
public object FfiConverterTypeCvChat: FfiConverter<CvChat, Long> {
    override fun lower(value: CvChat): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CvChat = CvChat(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CvChat {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CvChat) = 8L

    override fun write(value: CvChat, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
