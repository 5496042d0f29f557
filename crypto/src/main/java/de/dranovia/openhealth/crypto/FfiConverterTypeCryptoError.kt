/*
 * Moves a CryptoException through a buffer as a variant number followed by its reason string;
 * variant and read share the 1 to 3 numbering, so both must change together.
 */
package de.dranovia.openhealth.crypto

import java.nio.ByteBuffer

/**
 * An i32 variant (1 InvalidArgument, 2 Asn1Decode, 3 Crypto) and then the reason string.
 */
public object FfiConverterTypeCryptoError : FfiConverterRustBuffer<CryptoException> {
    override fun read(buf: ByteBuffer): CryptoException =
        when (buf.getInt()) {
            1 -> CryptoException.InvalidArgument(FfiConverterString.read(buf))
            2 -> CryptoException.Asn1Decode(FfiConverterString.read(buf))
            3 -> CryptoException.Crypto(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }

    /**
     * This compiles without an else branch only while the when covers every CryptoException
     * subtype.
     */
    private fun variant(value: CryptoException): Pair<Int, String> =
        when (value) {
            is CryptoException.InvalidArgument -> 1 to value.reason
            is CryptoException.Asn1Decode -> 2 to value.reason
            is CryptoException.Crypto -> 3 to value.reason
        }

    /**
     * The reason string takes at most 4 bytes of length plus 3 bytes per UTF-16 unit, so a 5-char
     * reason gives 4 + 4 + 15 = 23 bytes.
     */
    override fun allocationSize(value: CryptoException): ULong =
        4UL + FfiConverterString.allocationSize(variant(value).second)

    override fun write(value: CryptoException, buf: ByteBuffer) {
        val (index, reason) = variant(value)
        buf.putInt(index)
        FfiConverterString.write(reason, buf)
    }
}
