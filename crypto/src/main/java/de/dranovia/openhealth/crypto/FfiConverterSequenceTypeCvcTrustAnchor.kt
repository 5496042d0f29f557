/*
 * Reads and writes a list of trust anchors in a buffer with the count first, so read and write
 * must keep the same order.
 */
package de.dranovia.openhealth.crypto

import java.nio.ByteBuffer

/**
 * An i32 count and then the items, each as its handle.
 */
public object FfiConverterSequenceTypeCvcTrustAnchor : FfiConverterRustBuffer<List<CvcTrustAnchor>> {
    override fun read(buf: ByteBuffer): List<CvcTrustAnchor> =
        List(buf.getInt()) { FfiConverterTypeCvcTrustAnchor.read(buf) }

    /**
     * Three anchors at 8 bytes each need 4 + 3 × 8 = 28 bytes.
     */
    override fun allocationSize(value: List<CvcTrustAnchor>): ULong =
        4UL + value.sumOf { FfiConverterTypeCvcTrustAnchor.allocationSize(it) }

    override fun write(value: List<CvcTrustAnchor>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterTypeCvcTrustAnchor.write(it, buf) }
    }
}
