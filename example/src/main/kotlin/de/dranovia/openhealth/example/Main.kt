/*
 * Runs the library the way a caller would. It opens a secure channel to a simulated contactless
 * card with its CAN and verifies the PIN. Over that channel it reads data, a certificate and a
 * signature. Then it reads the CA and end-entity CV certificates and validates them against the
 * card's root certificate.
 */
package de.dranovia.openhealth.example

import de.dranovia.openhealth.asn1.parseCvCertificate
import de.dranovia.openhealth.crypto.CvcTrustAnchor
import de.dranovia.openhealth.crypto.validateCvcChain
import de.dranovia.openhealth.healthcard.CardAccessNumber
import de.dranovia.openhealth.healthcard.CardPin
import de.dranovia.openhealth.healthcard.CertificateFile
import de.dranovia.openhealth.healthcard.establishSecureChannel
import de.dranovia.openhealth.stubs.SimulatedEgk
import java.time.Instant

/**
 * Uses the three libraries the way a caller would. The simulated eGK from stubs/ stands in for a
 * real card behind a contactless reader.
 */
fun main() {
    val card = SimulatedEgk(contactless = true)
    val channel = establishSecureChannel(card, CardAccessNumber.fromDigits(SimulatedEgk.CAN))
    println("Secure channel established")

    println("PIN verification: ${channel.verifyPin(CardPin.fromDigits(SimulatedEgk.PIN)).outcome}")
    println("VSD: ${channel.readVsd().size} bytes")
    println("Authentication certificate: ${channel.retrieveCertificate().size} bytes")
    println("Signature: ${channel.signChallenge("challenge".toByteArray()).size} bytes")

    // Puts the CA certificate before the end-entity one, the same order the chain tests use.
    val chain = listOf(CertificateFile.CA_EGK_CS_E256, CertificateFile.EGK_AUT_CVC_E256)
        .map { parseCvCertificate(channel.retrieveCertificateFrom(it)) }
    val root = CvcTrustAnchor.fromCertificate(parseCvCertificate(card.rootCvc))
    // Uses the current time, so the result depends on whether today lies within the certificates'
    // validity.
    val result = validateCvcChain(chain, listOf(root), Instant.now())
    // Prints each byte as two uppercase hex digits.
    println("End-entity CHR: ${result.endEntityChr().joinToString("") { "%02X".format(it) }}")
    println("Certificates validated: ${result.validatedCertificates()}")
    channel.destroy()
}
