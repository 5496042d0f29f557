/*
 * Exercises the card-data parsers and the input checks. EF.Version2 and a public key list are
 * parsed from hand-built TLV bytes. Malformed digits, an out-of-range header byte, over-long data
 * or Le, and undecodable file content must each raise their own exception type.
 */
package de.dranovia.openhealth.healthcard

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CardDataTest {
    @Test
    fun `parses EF Version2`() {
        // Builds eight objects, each with tag 0xC0+i, length 03 and value 04 0i 00. So C0 holds
        // 040000, C1 holds 040100 and C7 holds 040700, as asserted below. Their combined length is
        // 8 × 5 = 40 = 0x28, the outer length.
        val dos = (0..7).joinToString("") { "%X03040%X00".format(0xC0 + it, it) }
        val version = parseHealthCardVersion2(hex("EF28$dos"))
        assertArrayEquals(hex("040000"), version.fillingInstructionsVersion())
        assertArrayEquals(hex("040100"), version.objectSystemVersion())
        assertArrayEquals(hex("040700"), version.fillingInstructionsLoggingVersion())
        assertTrue(!version.isHealthCardVersion21())
    }

    @Test
    fun `parses a public key list`() {
        val aid = "D27600000102"
        // Three E0 entries of length 0x0B, each holding a six-byte 4F value and then an 83 key
        // reference. The first and third share aid, so filtering by it yields 09 and 0B in list
        // order.
        val keys = parseListPublicKeys(hex("E00B4F06${aid}830109" + "E00B4F06A0000001674583010A" + "E00B4F06${aid}83010B"))
        assertEquals(3, keys.entries().size)
        assertArrayEquals(hex("0A"), keys.entries()[1].keyReference())
        assertEquals(listOf("09", "0B"), keys.keyReferencesForApplicationIdentifier(hex(aid)).map { "%02X".format(it[0]) })
    }

    @Test
    fun `rejects bad input`() {
        for (digits in listOf("12a4", "123", "1234567890123")) {
            assertThrows<CardDataException.InvalidArgument> { CardPin.fromDigits(digits) }
        }
        for (digits in listOf("12345", "12345a")) {
            assertThrows<CardDataException.InvalidArgument> { CardAccessNumber.fromDigits(digits) }
        }
        // 0x100 does not fit in the one-byte CLA, so the builder rejects it.
        assertThrows<ApduException.InvalidCommand> { CommandApdu.headerOnly(0x100, 0xA4, 0x04, 0x0C) }
        val tooLong = assertThrows<ApduException.DataTooLong> {
            // 300 data bytes exceed the 255 that a short Lc can state when extended length is off.
            // The exception reports both that length and the SHORT class.
            HealthCardCommand.psoComputeDigitalSignature(ByteArray(300)).toApdu(false)
        }
        assertEquals(300u, tooLong.length)
        assertEquals(LengthClass.SHORT, tooLong.lengthClass)
        assertThrows<ApduException.ExpectedLengthTooLong> {
            // Le 300 exceeds the 256 that a short APDU can request.
            HealthCardCommand.readSfiWithOffsetAndLength(0x11, 0, 300).toApdu(false)
        }
        assertThrows<CardDataException.Decode> { parseHealthCardVersion2(hex("0102")) }
    }
}
