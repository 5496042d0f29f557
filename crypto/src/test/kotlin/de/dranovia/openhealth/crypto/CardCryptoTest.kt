/*
 * Checks the crypto bindings against a simulated health card. One test verifies an ECDSA challenge
 * signature with the point from the card's X.509 certificate. The other validates the card's
 * two-certificate CV chain against its root certificate as trust anchor.
 */
package de.dranovia.openhealth.crypto

import de.dranovia.openhealth.asn1.parseCvCertificate
import de.dranovia.openhealth.healthcard.CardPin
import de.dranovia.openhealth.healthcard.CertificateFile
import de.dranovia.openhealth.healthcard.retrieveCertificate
import de.dranovia.openhealth.healthcard.retrieveCertificateFrom
import de.dranovia.openhealth.healthcard.signChallenge
import de.dranovia.openhealth.healthcard.verifyPin
import de.dranovia.openhealth.stubs.SimulatedEgk
import org.bouncycastle.jce.interfaces.ECPublicKey
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.security.cert.CertificateFactory
import java.time.Instant

class CardCryptoTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own simulated card.
     */
    private val card = SimulatedEgk()

    @Test
    fun `the card's challenge signature verifies with its certificate's key`() {
        val challenge = "challenge".toByteArray()
        verifyPin(card, CardPin.fromDigits(SimulatedEgk.PIN))
        val signature = signChallenge(card, challenge)
        val certificate = CertificateFactory.getInstance("X.509", BouncyCastleProvider())
            .generateCertificate(retrieveCertificate(card).inputStream())
        // getEncoded(false) gives the uncompressed point, which is the form passed as the public
        // key here.
        val point = (certificate.publicKey as ECPublicKey).q.getEncoded(false)
        assertTrue(verifyEcdsaValueSignature(point, challenge, signature))
    }

    @Test
    fun `the card's CV certificates validate against its root`() {
        val chain = listOf(CertificateFile.CA_EGK_CS_E256, CertificateFile.EGK_AUT_CVC_E256)
            .map { parseCvCertificate(retrieveCertificateFrom(card, it)) }
        val anchor = CvcTrustAnchor.fromCertificate(parseCvCertificate(card.rootCvc))
        val result = validateCvcChain(chain, listOf(anchor), Instant.now())
        // The chain holds two certificates, so both must be counted as validated.
        assertEquals(2uL, result.validatedCertificates())
        // The end entity is the last chain element, the authentication certificate.
        assertArrayEquals(chain[1].body().certificateHolderReference(), result.endEntityChr())
    }
}
