/*
 * Encodes a list of ListPublicKeyEntry objects inside a RustBuffer and leaves each item's encoding
 * to FfiConverterTypeListPublicKeyEntry.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

/**
 * An Int item count followed by the items.
 */
public object FfiConverterSequenceTypeListPublicKeyEntry : FfiConverterRustBuffer<List<ListPublicKeyEntry>> {
    /**
     * Items are read one after another, so the list keeps the buffer's order; a count of 0 gives
     * an empty list.
     */
    override fun read(buf: ByteBuffer): List<ListPublicKeyEntry> {
        val len = buf.getInt()
        return List<ListPublicKeyEntry>(len) {
            FfiConverterTypeListPublicKeyEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<ListPublicKeyEntry>): ULong =
        4UL + value.map { FfiConverterTypeListPublicKeyEntry.allocationSize(it) }.sum()

    override fun write(value: List<ListPublicKeyEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeListPublicKeyEntry.write(it, buf)
        }
    }
}
