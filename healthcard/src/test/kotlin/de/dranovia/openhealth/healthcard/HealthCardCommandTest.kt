/*
 * Pins the exact APDU bytes produced by most HealthCardCommand factories, in short form by default
 * and in extended form where a case needs it. It also checks status-word mapping for one command.
 * The remaining factories are only converted in extended form and closed, so that part shows they
 * convert without throwing but does not check their bytes.
 */
package de.dranovia.openhealth.healthcard

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class HealthCardCommandTest {
    /**
     * The expected hex string doubles as the assertion message, so a failure names the command
     * whose bytes differed.
     */
    private fun assertApdu(expected: String, command: HealthCardCommand, extended: Boolean = false) =
        assertArrayEquals(hex(expected), command.toApdu(extended).bytes(), expected)

    @Test
    fun `builds every command with the expected APDU bytes`() {
        val digest = ByteArray(32) { 0x11 }
        val pin = "123456".toByteArray()
        assertApdu("00A4040C", HealthCardCommand.select(false, false))
        assertApdu("00A4040C07D2760001448000", HealthCardCommand.selectAid(hex("D2760001448000")))
        // With an SFI, P1 is 0x80 | SFI, so 0x1C gives 0x9C, and P2 carries the offset 0x10. With
        // no length given, the command requests the maximum: 00 in short form, or 00 0000 in the
        // extended form on the next line.
        assertApdu("00B09C1000", HealthCardCommand.readSfiWithOffset(0x1C, 0x10))
        assertApdu("00B09C10000000", HealthCardCommand.readSfiWithOffset(0x1C, 0x10), extended = true)
        // SFI 0x11 gives P1 0x91, and Le 300 is written as 012C after the extended 00 marker.
        assertApdu("00B0910000012C", HealthCardCommand.readSfiWithOffsetAndLength(0x11, 0, 300), extended = true)
        // The PIN block is passed already formatted here. The second call differs only in its
        // boolean, which turns P2 01 into 81.
        assertApdu("00200001082612345FFFFFFFFF", HealthCardCommand.verifyPin(1, false, hex("2612345FFFFFFFFF")))
        assertApdu("0020008108241234FFFFFFFFFF", HealthCardCommand.verifyPin(1, true, hex("241234FFFFFFFFFF")))
        // changeReferenceData takes raw ASCII digits and packs each secret into its own 8-byte
        // block. Each block is a byte 2n for n digits, then the digits two per byte, padded with
        // F.
        assertApdu("002400011026123456FFFFFFFF26654321FFFFFFFF",
            HealthCardCommand.changeReferenceData(1, false, pin, "654321".toByteArray()))
        assertApdu("002C0101082812345678FFFFFF", HealthCardCommand.resetRetryCounter(1, false, "12345678".toByteArray()))
        assertApdu("80200001", HealthCardCommand.getPinStatus(1, false))
        assertApdu("8084000010", HealthCardCommand.getRandomValues(16))
        // CLA 10 sets the ISO command-chaining bit. The body is an empty 7C template, followed by
        // Le 00.
        assertApdu("10860000027C0000", HealthCardCommand.generalAuthenticate(true))
        assertApdu("002241B606840184800100", HealthCardCommand.manageSecEnvForSigning(PsoAlgorithm.SIGN_ECDSA, 4, true))
        assertApdu("002A9E9A20" + "11".repeat(32) + "00", HealthCardCommand.psoComputeDigitalSignature(digest))
        assertApdu("00880000040102030400", HealthCardCommand.internalAuthenticate(hex("01020304")))
        assertApdu("80CA010000", HealthCardCommand.listPublicKeys())

        val others = listOf(
            HealthCardCommand.selectAidWithOptions(hex("D27600000102"), false, true, 100),
            HealthCardCommand.selectFid(0x2F11, false),
            HealthCardCommand.selectFidWithOptions(0x2F11, false, true, 100),
            HealthCardCommand.read(),
            HealthCardCommand.readWithOffset(300),
            HealthCardCommand.readWithOffsetAndLength(300, 10),
            HealthCardCommand.readSfi(0x11),
            HealthCardCommand.generalAuthenticateWithData(true, ByteArray(65), 1),
            HealthCardCommand.generalAuthenticateElcStep2(ByteArray(65)),
            HealthCardCommand.generalAuthenticateMutualAuthenticationStep1(hex("0102")),
            HealthCardCommand.manageSecEnvForVerifyCertificate(hex("4445475858")),
            HealthCardCommand.manageSecEnvSelectPrivateKey(0x84, 0x54),
            HealthCardCommand.manageSecEnvSetSignatureKeyReference(hex("0102")),
            HealthCardCommand.manageSecEnvWithoutCurves(2, false, hex("04007F00070202040202")),
            HealthCardCommand.psoComputeDigitalSignatureCvc(digest),
            HealthCardCommand.resetRetryCounterWithNewSecret(1, false, "12345678".toByteArray(), pin),
        )
        // These commands only need to convert without throwing. Each CommandApdu is closed right
        // away.
        others.forEach { it.toApdu(true).close() }
    }

    @Test
    fun `maps status words`() {
        val command = HealthCardCommand.getPinStatus(1, false)
        // 0x63C2 is a retry-counter warning and maps to WRONG_SECRET_WARNING. An unlisted word
        // such as 0x6F00 falls back to UNKNOWN_STATUS.
        assertEquals(HealthCardResponseStatus.SUCCESS, command.mapStatus(0x9000))
        assertEquals(HealthCardResponseStatus.WRONG_SECRET_WARNING, command.mapStatus(0x63C2))
        assertEquals(HealthCardResponseStatus.UNKNOWN_STATUS, command.mapStatus(0x6F00))
    }
}
