/*
 * Checks that CommandApdu writes each ISO 7816-4 case in short and extended form, that parsing
 * those bytes back gives the same bytes, and that ResponseApdu splits the data from the status
 * word. The helpers hex and bytes are also used by the other tests in this package.
 */
package de.dranovia.openhealth.healthcard

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * Expects an even number of hex digits. An odd count leaves a last chunk of one digit, which is
 * read as a single byte.
 */
internal fun hex(s: String): ByteArray = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

internal fun CommandApdu.bytes(): ByteArray = toVec().cloneAsNonzeroizingVec()

class ApduTest {
    private val longData = ByteArray(300) { it.toByte() }

    @Test
    fun `builds each ISO case short and extended and round-trips it`() {
        // Worked lengths: an Le of 256 fits a short APDU as one 00 byte, while 65536 needs the
        // extended form 00 0000. The 300 data bytes force an extended Lc of 00 012C, since 300 =
        // 0x12C. Le 1000 becomes 03E8 after that.
        val cases = listOf(
            CommandApdu.headerOnly(0x00, 0xA4, 0x04, 0x0C) to hex("00A4040C"),
            CommandApdu.withExpect(0x00, 0xB0, 0x00, 0x00, 256) to hex("00B0000000"),
            CommandApdu.withExpect(0x00, 0xB0, 0x00, 0x00, 65536) to hex("00B00000000000"),
            CommandApdu.withData(0x00, 0x20, 0x00, 0x01, hex("0102")) to hex("00200001020102"),
            CommandApdu.withData(0x00, 0x20, 0x00, 0x01, longData) to hex("0020000100012C") + longData,
            CommandApdu.withDataAndExpect(0x00, 0x88, 0x00, 0x00, hex("0102"), 256) to hex("0088000002010200"),
            CommandApdu.withDataAndExpect(0x00, 0x88, 0x00, 0x00, hex("0102"), 1000) to hex("00880000000002010203E8"),
        )
        for ((apdu, expected) in cases) {
            assertArrayEquals(expected, apdu.bytes())
            assertArrayEquals(expected, CommandApdu.fromBytes(expected).bytes())
        }
    }

    @Test
    fun `reads response data and status word`() {
        val response = ResponseApdu.fromBytes(hex("01029000"))
        assertArrayEquals(hex("0102"), response.data())
        assertEquals(0x9000, response.sw())
        assertArrayEquals(hex("016282"), ResponseApdu.fromParts(0x6282, hex("01")).toVec().cloneAsNonzeroizingVec())
    }
}
