// Part of the card stand-in and test support, not of the product: builds CV certificates
// (BSI TR-03110 layout) over brainpoolP256r1 with BouncyCastle, for the simulated card and tests.
package de.dranovia.openhealth.stubs

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.jce.interfaces.ECPublicKey
import org.bouncycastle.jce.provider.BouncyCastleProvider
import java.io.ByteArrayOutputStream
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec

object CvcBuilder {
    private val provider = BouncyCastleProvider()

    // id-TA-ECDSA-SHA-256
    private const val ECDSA_SHA256_OID = "0.4.0.127.0.7.2.2.2.2.3"
    private const val CHAT_OID = "1.2.276.0.76.4.152"
    private val RELATIVE_AUTHORIZATION = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0)

    fun generateKeyPair(): KeyPair =
        KeyPairGenerator.getInstance("EC", provider).run {
            initialize(ECGenParameterSpec("brainpoolP256r1"))
            generateKeyPair()
        }

    /** The 65-byte uncompressed point 04 || x || y. */
    fun publicPoint(keyPair: KeyPair): ByteArray = (keyPair.public as ECPublicKey).q.getEncoded(false)

    /** ECDSA over SHA-256(message), as plain r || s (64 bytes). */
    fun signPlain(privateKey: PrivateKey, message: ByteArray): ByteArray =
        Signature.getInstance("SHA256withPLAIN-ECDSA", provider).run {
            initSign(privateKey)
            update(message)
            sign()
        }

    /** The whole 7F21 TLV; dates are YYMMDD. */
    fun certificate(
        car: ByteArray, chr: ByteArray, subjectPoint: ByteArray, issuerKey: PrivateKey,
        effective: String, expiration: String,
    ): ByteArray {
        val body = tlv(0x7F4E,
            tlv(0x5F29, byteArrayOf(0x70)) +
                tlv(0x42, car) +
                tlv(0x7F49, oid(ECDSA_SHA256_OID) + tlv(0x86, subjectPoint)) +
                tlv(0x5F20, chr) +
                tlv(0x7F4C, oid(CHAT_OID) + tlv(0x53, RELATIVE_AUTHORIZATION)) +
                tlv(0x5F25, digits(effective)) +
                tlv(0x5F24, digits(expiration)))
        return tlv(0x7F21, body + tlv(0x5F37, signPlain(issuerKey, body)))
    }

    private fun oid(dotted: String): ByteArray = ASN1ObjectIdentifier(dotted).encoded

    // Unpacked BCD: one digit per byte.
    private fun digits(date: String): ByteArray = ByteArray(date.length) { (date[it] - '0').toByte() }

    // DER TLV with a one- or two-byte tag and a definite length (the simulated card uses it too).
    internal fun tlv(tag: Int, value: ByteArray): ByteArray = ByteArrayOutputStream().apply {
        if (tag > 0xFF) write(tag shr 8)
        write(tag and 0xFF)
        when {
            value.size < 0x80 -> write(value.size)
            value.size < 0x100 -> { write(0x81); write(value.size) }
            else -> { write(0x82); write(value.size shr 8); write(value.size and 0xFF) }
        }
        write(value)
    }.toByteArray()
}
