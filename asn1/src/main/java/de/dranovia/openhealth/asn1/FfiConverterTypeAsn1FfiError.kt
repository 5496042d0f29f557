/*
 * Converts Asn1FfiException to and from its buffer form, an Int variant tag followed by the reason
 * string written through FfiConverterString. read, allocationSize and write must agree on the
 * numbering, with Decode as 1 and Encode as 2.
 */
package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

public object FfiConverterTypeAsn1FfiError: FfiConverterRustBuffer<Asn1FfiException> {
    /**
     * The variant tag is a 1-based Int, followed by the reason. Any other tag throws.
     */
    override fun read(buf: ByteBuffer): Asn1FfiException = when(buf.getInt()) {
        1 -> Asn1FfiException.Decode(FfiConverterString.read(buf))
        2 -> Asn1FfiException.Encode(FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    /**
     * Each size is the 4-byte tag plus the string bound; a 5-char reason gives 4 + 4 + 15 = 23.
     */
    override fun allocationSize(value: Asn1FfiException) = when(value) {
        is Asn1FfiException.Decode -> 4L + FfiConverterString.allocationSize(value.reason)
        is Asn1FfiException.Encode -> 4L + FfiConverterString.allocationSize(value.reason)
    }

    override fun write(value: Asn1FfiException, buf: ByteBuffer) {
        when(value) {
            is Asn1FfiException.Decode -> {
                // This tag must match the Decode branch of read, or the error comes back as the
                // other variant.
                buf.putInt(1)
                FfiConverterString.write(value.reason, buf)
            }
            is Asn1FfiException.Encode -> {
                buf.putInt(2)
                FfiConverterString.write(value.reason, buf)
            }
        }
    }
}
