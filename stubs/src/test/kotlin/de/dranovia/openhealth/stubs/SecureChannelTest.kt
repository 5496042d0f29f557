package de.dranovia.openhealth.stubs

import de.dranovia.openhealth.healthcard.CardAccessNumber
import de.dranovia.openhealth.healthcard.CardChannel
import de.dranovia.openhealth.healthcard.CardPin
import de.dranovia.openhealth.healthcard.CertificateFile
import de.dranovia.openhealth.healthcard.CommandApdu
import de.dranovia.openhealth.healthcard.HealthCardResponseStatus
import de.dranovia.openhealth.healthcard.ResponseApdu
import de.dranovia.openhealth.healthcard.SecureChannelException
import de.dranovia.openhealth.healthcard.VerifyPinOutcome
import de.dranovia.openhealth.healthcard.establishSecureChannel
import de.dranovia.openhealth.healthcard.establishSecureChannelWithKeys
import de.dranovia.openhealth.healthcard.readVsd
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SecureChannelTest {
    private val card = SimulatedEgk(contactless = true)
    private val can = CardAccessNumber.fromDigits(SimulatedEgk.CAN)

    private fun pin(digits: String) = CardPin.fromDigits(digits)

    /** Passes APDUs to the card, records the commands and lets a test alter the responses. */
    private class Tap(val card: SimulatedEgk, val alter: (ByteArray, ByteArray) -> ByteArray = { _, r -> r }) : CardChannel {
        val sent = mutableListOf<ByteArray>()

        override fun supportsExtendedLength() = card.extendedLength

        override fun transmit(command: CommandApdu): ResponseApdu {
            val bytes = command.toVec().use { it.cloneAsNonzeroizingVec() }
            sent += bytes
            return ResponseApdu.fromBytes(alter(bytes, card.process(bytes)))
        }
    }

    @Test
    fun `runs each exchange over PACE with the right CAN`() {
        establishSecureChannel(card, can).use { channel ->
            assertEquals(true, channel.supportsExtendedLength())
            assertEquals(VerifyPinOutcome.SUCCESS, channel.verifyPin(pin(SimulatedEgk.PIN)).outcome)
            assertEquals(64, channel.signChallenge("challenge".toByteArray()).size)
            assertEquals(HealthCardResponseStatus.SUCCESS, channel.changePin(pin(SimulatedEgk.PIN), pin("654321")))
            assertEquals(HealthCardResponseStatus.SUCCESS, channel.changePinWithPuk(pin(SimulatedEgk.PUK), pin(SimulatedEgk.PIN)))
            assertEquals(HealthCardResponseStatus.SUCCESS, channel.unlockEgkWithPuk(pin(SimulatedEgk.PUK)))
            assertEquals(16, channel.getRandom(16).size)
            assertArrayEquals(card.vsd, channel.readVsd())
            assertArrayEquals(card.authCertificate, channel.retrieveCertificate())
            assertArrayEquals(card.caCvc, channel.retrieveCertificateFrom(CertificateFile.CA_EGK_CS_E256))
            val response = channel.transmit(CommandApdu.withExpect(0x80, 0x84, 0x00, 0x00, 4))
            assertEquals(0x9000, response.sw())
            assertEquals(4, response.data().size)
        }
    }

    @Test
    fun `reads the same VSD over secure messaging as over the plain channel`() {
        val contact = SimulatedEgk()
        for (extended in listOf(true, false)) {
            contact.extendedLength = extended
            val plain = readVsd(contact)
            establishSecureChannel(contact, can).use { assertArrayEquals(plain, it.readVsd()) }
        }
    }

    @Test
    fun `fixed keys establish the same way twice`() {
        val keys = listOf("11".repeat(32), "22".repeat(32))
        val mappings = List(2) {
            val tap = Tap(card)
            establishSecureChannelWithKeys(tap, can, keys).use { assertArrayEquals(card.vsd, it.readVsd()) }
            tap.sent.first { it[1] == 0x86.toByte() && it[7] == 0x81.toByte() }
        }
        assertArrayEquals(mappings[0], mappings[1])
    }

    @Test
    fun `a wrong CAN fails with the card's status`() {
        val e = assertThrows<SecureChannelException.Status> { establishSecureChannel(card, CardAccessNumber.fromDigits("111111")) }
        assertEquals(HealthCardResponseStatus.AUTHENTICATION_FAILURE, e.status)
    }

    @Test
    fun `malformed fixed keys are an invalid argument`() {
        assertThrows<SecureChannelException.InvalidArgument> { establishSecureChannelWithKeys(card, can, listOf("11".repeat(32), "xyz")) }
    }

    @Test
    fun `a response with a corrupted MAC is rejected`() {
        var paceDone = false
        val tap = Tap(card) { command, response ->
            if (command[0] == 0x00.toByte() && command[1] == 0x86.toByte()) paceDone = true
            if (paceDone && command[0].toInt() and 0x0C != 0) response.also { it[it.size - 3] = (it[it.size - 3].toInt() xor 1).toByte() }
            else response
        }
        establishSecureChannel(tap, can).use { channel ->
            assertThrows<SecureChannelException.Crypto> { channel.getRandom(8) }
        }
    }
}
