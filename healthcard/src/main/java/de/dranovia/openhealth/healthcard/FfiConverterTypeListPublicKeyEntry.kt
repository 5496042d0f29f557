/*
 * Converts ListPublicKeyEntry values to and from a Long handle, and read and write pass that
 * handle through a ByteBuffer by calling lift and lower.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeListPublicKeyEntry: FfiConverter<ListPublicKeyEntry, Long> {
    override fun lower(value: ListPublicKeyEntry): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): ListPublicKeyEntry {
        return ListPublicKeyEntry(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): ListPublicKeyEntry {
        return lift(buf.getLong())
    }

    /**
     * Eight bytes is the size of the one Long that write puts and read gets.
     */
    override fun allocationSize(value: ListPublicKeyEntry) = 8UL

    override fun write(value: ListPublicKeyEntry, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
