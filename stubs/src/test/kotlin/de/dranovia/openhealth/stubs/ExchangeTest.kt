package de.dranovia.openhealth.stubs

import de.dranovia.openhealth.healthcard.CardChannel
import de.dranovia.openhealth.healthcard.CardChannelException
import de.dranovia.openhealth.healthcard.CardPin
import de.dranovia.openhealth.healthcard.CertificateFile
import de.dranovia.openhealth.healthcard.CommandApdu
import de.dranovia.openhealth.healthcard.ExchangeException
import de.dranovia.openhealth.healthcard.HealthCardCommand
import de.dranovia.openhealth.healthcard.HealthCardResponseStatus
import de.dranovia.openhealth.healthcard.ResponseApdu
import de.dranovia.openhealth.healthcard.VerifyPinOutcome
import de.dranovia.openhealth.healthcard.changePin
import de.dranovia.openhealth.healthcard.changePinWithPuk
import de.dranovia.openhealth.healthcard.getRandom
import de.dranovia.openhealth.healthcard.readVsd
import de.dranovia.openhealth.healthcard.retrieveCertificate
import de.dranovia.openhealth.healthcard.retrieveCertificateFrom
import de.dranovia.openhealth.healthcard.signChallenge
import de.dranovia.openhealth.healthcard.unlockEgkWithPuk
import de.dranovia.openhealth.healthcard.verifyPin
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ExchangeTest {
    private val card = SimulatedEgk()
    private val newPin = CardPin.fromDigits("654321")

    private fun pin(digits: String = SimulatedEgk.PIN) = CardPin.fromDigits(digits)

    @Test
    fun `verifies the PIN`() {
        val result = verifyPin(card, pin())
        assertEquals(VerifyPinOutcome.SUCCESS, result.outcome)
        assertEquals(HealthCardResponseStatus.SUCCESS, result.response.status)
    }

    @Test
    fun `changes the PIN`() {
        assertEquals(HealthCardResponseStatus.SUCCESS, changePin(card, pin(), newPin))
        assertEquals(VerifyPinOutcome.SUCCESS, verifyPin(card, newPin).outcome)
    }

    @Test
    fun `changes the PIN with the PUK`() {
        assertEquals(HealthCardResponseStatus.SUCCESS, changePinWithPuk(card, pin(SimulatedEgk.PUK), newPin))
        assertEquals(VerifyPinOutcome.SUCCESS, verifyPin(card, newPin).outcome)
    }

    @Test
    fun `counts wrong PINs down to blocked and unlocks with the PUK`() {
        val wrong = pin("999999")
        for (left in listOf(2, 1)) {
            val result = verifyPin(card, wrong)
            assertEquals(VerifyPinOutcome.WRONG_SECRET_WARNING, result.outcome)
            assertEquals(left.toUByte(), result.retriesLeft)
        }
        assertEquals(VerifyPinOutcome.CARD_BLOCKED, verifyPin(card, wrong).outcome)
        assertEquals(VerifyPinOutcome.CARD_BLOCKED, verifyPin(card, pin()).outcome)
        assertEquals(HealthCardResponseStatus.SUCCESS, unlockEgkWithPuk(card, pin(SimulatedEgk.PUK)))
        assertEquals(VerifyPinOutcome.SUCCESS, verifyPin(card, pin()).outcome)
    }

    @Test
    fun `gets random bytes`() {
        assertEquals(32, getRandom(card, 32).size)
    }

    @Test
    fun `reads the whole VSD with and without extended length`() {
        for (extended in listOf(true, false)) {
            card.extendedLength = extended
            assertArrayEquals(card.vsd, readVsd(card))
        }
    }

    @Test
    fun `retrieves the authentication certificate with and without extended length`() {
        for (extended in listOf(true, false)) {
            card.extendedLength = extended
            assertArrayEquals(card.authCertificate, retrieveCertificate(card))
        }
    }

    @Test
    fun `retrieves each certificate file`() {
        val expected = mapOf(
            CertificateFile.CH_AUT_E256 to card.authCertificate,
            CertificateFile.EGK_AUT_CVC_E256 to card.egkAutCvc,
            CertificateFile.CA_EGK_CS_E256 to card.caCvc,
        )
        for ((file, bytes) in expected) assertArrayEquals(bytes, retrieveCertificateFrom(card, file))
    }

    @Test
    fun `signs a challenge once the PIN is verified`() {
        verifyPin(card, pin())
        assertEquals(64, signChallenge(card, "challenge".toByteArray()).size)
    }

    @Test
    fun `signing without a verified PIN fails with the card's status`() {
        val e = assertThrows<ExchangeException.Status> { signChallenge(card, "challenge".toByteArray()) }
        assertEquals(HealthCardResponseStatus.SECURITY_STATUS_NOT_SATISFIED, e.status)
    }

    @Test
    fun `executes a command on the card`() {
        val response = HealthCardCommand.getRandomValues(8).use { it.execute(card) }
        assertEquals(HealthCardResponseStatus.SUCCESS, response.status)
        assertEquals(8, response.data.size)
    }

    @Test
    fun `a transport failure of the channel is reported as Transport`() {
        val broken = object : CardChannel {
            override fun supportsExtendedLength() = true
            override fun transmit(command: CommandApdu): ResponseApdu = throw CardChannelException.Transport(7u, "reader removed")
        }
        val e = assertThrows<ExchangeException.Transport> { readVsd(broken) }
        assertEquals(7u, e.code)
    }
}
