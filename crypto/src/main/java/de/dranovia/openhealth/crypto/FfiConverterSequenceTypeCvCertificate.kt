/*
 * Lets the crypto module carry lists of the asn1 module's certificates in one RustBuffer, handing
 * each item to that module's converter.
 */
package de.dranovia.openhealth.crypto

import de.dranovia.openhealth.asn1.CvCertificate
import de.dranovia.openhealth.asn1.FfiConverterTypeCvCertificate
import java.nio.ByteBuffer

/**
 * An i32 count and then the items, each written by asn1's converter as its handle.
 */
public object FfiConverterSequenceTypeCvCertificate : FfiConverterRustBuffer<List<CvCertificate>> {
    /**
     * A negative count makes List throw, and a count of 0 gives an empty list.
     */
    override fun read(buf: ByteBuffer): List<CvCertificate> =
        List(buf.getInt()) { FfiConverterTypeCvCertificate.read(buf) }

    override fun allocationSize(value: List<CvCertificate>): ULong =
        4UL + value.sumOf { FfiConverterTypeCvCertificate.allocationSize(it).toULong() }

    override fun write(value: List<CvCertificate>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterTypeCvCertificate.write(it, buf) }
    }
}
