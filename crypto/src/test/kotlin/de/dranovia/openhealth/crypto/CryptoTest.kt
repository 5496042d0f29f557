/*
 * Tests the crypto functions: AES-CMAC against fixed vectors, brainpoolP256r1 keys, ECDH, ECDSA
 * checks and CV certificate chain validation. Each test instance builds a three-level chain from
 * fresh key pairs: a self-signed root, a CA signed by the root, and an end entity signed by the
 * CA. Each certificate's CAR equals its issuer's CHR. The chain tests run that chain with anchors
 * made from the root and a fixed clock inside the validity period, then break one link at a time.
 */
package de.dranovia.openhealth.crypto

import de.dranovia.openhealth.asn1.parseCvCertificate
import de.dranovia.openhealth.stubs.CvcBuilder
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.time.Instant

class CryptoTest {
    /**
     * Parses each pair of hex digits into one byte, so "2b7e" gives [0x2b, 0x7e]; values above
     * 0x7f wrap to negative bytes.
     */
    private fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private val root = CvcBuilder.generateKeyPair()
    private val ca = CvcBuilder.generateKeyPair()
    private val ee = CvcBuilder.generateKeyPair()
    private val rootChr = "DEROOT000001".toByteArray()
    private val caChr = "DECA00000001".toByteArray()
    private val eeChr = "DEEE00000001".toByteArray()
    /**
     * Lies inside the "240101".."301231" validity that cert gives every certificate.
     */
    private val now = Instant.parse("2025-06-01T12:00:00Z")

    /**
     * Builds a certificate for subject's public point, signed with issuer's private key, and
     * parses it back.
     */
    private fun cert(car: ByteArray, chr: ByteArray, subject: java.security.KeyPair, issuer: java.security.KeyPair) =
        parseCvCertificate(CvcBuilder.certificate(car, chr, CvcBuilder.publicPoint(subject), issuer.private, "240101", "301231"))

    /**
     * Self-signed: CAR and CHR are the same and the root key signs its own certificate.
     */
    private val rootCert = cert(rootChr, rootChr, root, root)
    private val caCert = cert(rootChr, caChr, ca, root)
    private val eeCert = cert(caChr, eeChr, ee, ca)

    @Test
    fun aesCmacMatchesRfc4493() {
        val key = hex("2b7e151628aed2a6abf7158809cf4f3c")
        val m = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e5130c81c46a35ce411e5fbc1191a0a52ef")
        // Checks three cases: an empty message, the first 16 bytes, and the first 40 bytes with
        // the tag cut to 8 bytes.
        assertArrayEquals(hex("bb1d6929e95937287fa37d129b756746"), aesCmac(key, ByteArray(0), 16))
        assertArrayEquals(hex("070a16b46b4d4144f79bdd9dd04a287c"), aesCmac(key, m.copyOf(16), 16))
        assertArrayEquals(hex("dfa66747de9ae630"), aesCmac(key, m.copyOf(40), 8))
    }

    @Test
    fun generatesBrainpoolKeyPair() {
        val kp = generateBrainpoolP256r1KeyPair()
        assertEquals(32, kp.privateKey().size)
        assertEquals(65, kp.publicKey().size)
        // The public key is an uncompressed point: 0x04 followed by two 32-byte coordinates, 1 +
        // 64 = 65 bytes.
        assertEquals(4, kp.publicKey()[0].toInt())
    }

    @Test
    fun ecdhAgreesOnBothSides() {
        val a = generateBrainpoolP256r1KeyPair()
        val b = generateBrainpoolP256r1KeyPair()
        val secret = brainpoolP256r1Ecdh(a.privateKey(), b.publicKey())
        assertEquals(32, secret.size)
        // Both sides must reach the same 32-byte secret from their own private key and the other's
        // public key.
        assertArrayEquals(secret, brainpoolP256r1Ecdh(b.privateKey(), a.publicKey()))
    }

    @Test
    fun generatesEphemeralKeyOnTheCvcCurve() {
        val point = generateElcEphemeralPublicKey(eeCert.encodedCertificateTlv())
        assertEquals(65, point.size)
        // ECDH accepts it only if it is a point of brainpoolP256r1.
        assertEquals(32, brainpoolP256r1Ecdh(generateBrainpoolP256r1KeyPair().privateKey(), point).size)
    }

    @Test
    fun verifiesEcdsaValueSignature() {
        val value = "challenge".toByteArray()
        val signature = CvcBuilder.signPlain(ee.private, value)
        assertTrue(verifyEcdsaValueSignature(CvcBuilder.publicPoint(ee), value, signature))
        // Changing one byte of the value must make the same signature fail.
        assertFalse(verifyEcdsaValueSignature(CvcBuilder.publicPoint(ee), "challengf".toByteArray(), signature))
    }

    @Test
    fun verifiesCvcEcdsaValueSignature() {
        val value = "challenge".toByteArray()
        assertTrue(verifyCvcEcdsaValueSignature(eeCert, value, CvcBuilder.signPlain(ee.private, value)))
        // A signature from the CA key must not verify against the end-entity certificate.
        assertFalse(verifyCvcEcdsaValueSignature(eeCert, value, CvcBuilder.signPlain(ca.private, value)))
    }

    @Test
    fun buildsTrustAnchors() {
        assertArrayEquals(rootChr, CvcTrustAnchor.fromCertificate(rootCert).reference())
        // Both ways of building an anchor must report the root's CHR as its reference.
        assertArrayEquals(rootChr, CvcTrustAnchor.fromPublicKeyTlv(rootChr, rootCert.encodedPublicKeyTlv()).reference())
    }

    @Test
    fun validatesChain() {
        val anchor = CvcTrustAnchor.fromPublicKeyTlv(rootChr, rootCert.encodedPublicKeyTlv())
        val result = validateCvcChain(listOf(caCert, eeCert), listOf(anchor), now)
        assertArrayEquals(eeChr, result.endEntityChr())
        // The CA and end-entity certificates count; the anchor itself does not.
        assertEquals(2UL, result.validatedCertificates())
    }

    @Test
    fun rejectsBadChains() {
        val anchors = listOf(CvcTrustAnchor.fromCertificate(rootCert))
        val chain = listOf(caCert, eeCert)
        // 2031 lies after the "301231" expiry.
        assertThrows<CryptoException.Crypto> { validateCvcChain(chain, anchors, Instant.parse("2031-01-01T00:00:00Z")) }
        // The end entity's CAR names the CA, which no anchor covers.
        assertThrows<CryptoException.Crypto> { validateCvcChain(listOf(eeCert), anchors, now) }
        // The CAR names the CA, but the root key signs, so the signature check fails.
        assertThrows<CryptoException.Crypto> { validateCvcChain(listOf(caCert, cert(caChr, eeChr, ee, root)), anchors, now) }
        // An empty chain or an empty anchor list is an argument error, not a crypto failure.
        assertThrows<CryptoException.InvalidArgument> { validateCvcChain(emptyList(), anchors, now) }
        assertThrows<CryptoException.InvalidArgument> { validateCvcChain(chain, emptyList(), now) }
    }

    @Test
    fun rejectsMalformedInput() {
        // A 15-byte key and a 17-byte tag length are both rejected before any MAC is computed.
        assertThrows<CryptoException.InvalidArgument> { aesCmac(ByteArray(15), ByteArray(0), 16) }
        assertThrows<CryptoException.InvalidArgument> { aesCmac(ByteArray(16), ByteArray(0), 17) }
        assertThrows<CryptoException> { brainpoolP256r1Ecdh(ByteArray(32) { 1 }, ByteArray(65)) }
        assertThrows<CryptoException> { verifyEcdsaValueSignature(CvcBuilder.publicPoint(ee), ByteArray(1), ByteArray(63)) }
        assertThrows<CryptoException> { CvcTrustAnchor.fromPublicKeyTlv(rootChr, ByteArray(3)) }
    }
}
