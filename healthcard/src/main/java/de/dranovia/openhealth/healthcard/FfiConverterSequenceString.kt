/*
 * Encodes a list of strings inside a RustBuffer, each item in FfiConverterString's length-prefixed
 * UTF-8 form.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

/**
 * An Int item count followed by the items.
 */
public object FfiConverterSequenceString : FfiConverterRustBuffer<List<String>> {
    override fun read(buf: ByteBuffer): List<String> {
        val len = buf.getInt()
        return List<String>(len) {
            FfiConverterString.read(buf)
        }
    }

    /**
     * Each item's size is an upper bound, so the total can exceed the bytes actually written;
     * lowerIntoRustBuffer sets len to what write produced.
     */
    override fun allocationSize(value: List<String>): ULong =
        4UL + value.map { FfiConverterString.allocationSize(it) }.sum()

    override fun write(value: List<String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterString.write(it, buf)
        }
    }
}
