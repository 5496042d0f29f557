/*
 * Encodes a list of CvDiscretionaryDataTemplate objects inside a RustBuffer and hands each element
 * to the single-item converter.
 */
package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * An Int count followed by one 8-byte handle per item.
 */
public object FfiConverterSequenceTypeCvDiscretionaryDataTemplate: FfiConverterRustBuffer<List<CvDiscretionaryDataTemplate>> {
    override fun read(buf: ByteBuffer): List<CvDiscretionaryDataTemplate> {
        // The count comes first, so List builds exactly that many items in order; a negative count
        // makes the List constructor throw.
        val len = buf.getInt()
        return List<CvDiscretionaryDataTemplate>(len) {
            FfiConverterTypeCvDiscretionaryDataTemplate.read(buf)
        }
    }

    /**
     * The size is the 4-byte count plus each item's size; an empty list needs only 4 bytes.
     */
    override fun allocationSize(value: List<CvDiscretionaryDataTemplate>): Long =
        4L + value.sumOf { FfiConverterTypeCvDiscretionaryDataTemplate.allocationSize(it) }

    override fun write(value: List<CvDiscretionaryDataTemplate>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCvDiscretionaryDataTemplate.write(it, buf)
        }
    }
}
