/*
 * Encodes a list of byte arrays inside a RustBuffer, each item in FfiConverterByteArray's
 * length-prefixed form.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

/**
 * An Int item count followed by the items.
 */
public object FfiConverterSequenceByteArray : FfiConverterRustBuffer<List<ByteArray>> {
    override fun read(buf: ByteBuffer): List<ByteArray> {
        val len = buf.getInt()
        return List<ByteArray>(len) {
            FfiConverterByteArray.read(buf)
        }
    }

    /**
     * Two arrays of 3 and 5 bytes need 4 + (4+3) + (4+5) = 20 bytes.
     */
    override fun allocationSize(value: List<ByteArray>): ULong =
        4UL + value.map { FfiConverterByteArray.allocationSize(it) }.sum()

    override fun write(value: List<ByteArray>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterByteArray.write(it, buf)
        }
    }
}
