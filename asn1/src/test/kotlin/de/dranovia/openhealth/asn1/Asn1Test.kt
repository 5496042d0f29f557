/*
 * Builds CV certificates byte by byte with writeTaggedObject and checks that parseCvCertificate,
 * readTaggedObjectValue and writeTaggedObject agree with those exact bytes. The helpers nest
 * application-class tags. app wraps the concatenated values in one tag, and cons forces the
 * constructed form. body wraps the parts in tag 78 and certificate wraps them in tag 33. The
 * shared fixtures serve both the accepting tests and the rejecting ones.
 */
package de.dranovia.openhealth.asn1

import de.dranovia.openhealth.asn1.Asn1TagClass.APPLICATION
import de.dranovia.openhealth.asn1.Asn1TagClass.CONTEXT_SPECIFIC
import de.dranovia.openhealth.asn1.Asn1TagForm.CONSTRUCTED
import de.dranovia.openhealth.asn1.Asn1TagForm.PRIMITIVE
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class Asn1Test {
    /**
     * Spaces are dropped and each pair of hex digits becomes one byte, so "5F29 02 0102" gives
     * five bytes.
     */
    private fun hex(s: String) = s.replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    /**
     * reduce throws on zero values; several values are concatenated before they are tagged.
     */
    private fun app(n: Int, vararg v: ByteArray, form: Asn1TagForm = PRIMITIVE) =
        writeTaggedObject(APPLICATION, form, n, v.reduce(ByteArray::plus))
    private fun cons(n: Int, vararg v: ByteArray) = app(n, *v, form = CONSTRUCTED)

    /**
     * 65 bytes in all, matching the length byte 41 hex written before it in publicKey.
     */
    private val point = hex("04") + ByteArray(64) { it.toByte() }
    /**
     * Application tag 73 in constructed form encodes as 7F49; the OID TLV and tag 86 are written
     * raw inside it.
     */
    private val publicKey = cons(73, hex("06 0A 04007F00070202020203"), hex("86 41") + point)
    private val chat = cons(76, hex("06 09 04007F000703010202"), app(19, hex("0000000003")))
    /**
     * The field 80 02 CAFE is context-specific, primitive, number 0, as parsesCvCertificate
     * asserts for the only extension field.
     */
    private val extensions = cons(5, cons(19, hex("06 07 2A8648CE3D0201"), hex("80 02 CAFE")))

    private fun body(vararg parts: ByteArray) = cons(78, *parts)
    /**
     * Each date is six single-digit bytes, two each for year, month and day, so 020400010105 reads
     * as year 24, month 1, day 15.
     */
    private val fullBody = body(app(41, hex("70")), app(2, "DEGXX8".toByteArray()), publicKey,
        app(32, "DEHOLDER1".toByteArray()), chat, app(37, hex("020400010105")), app(36, hex("020900010105")), extensions)
    /**
     * Tag 55 is above 30, so it encodes in two bytes as 5F37.
     */
    private val signature = app(55, ByteArray(64) { 7 })
    private fun certificate(body: ByteArray) = cons(33, body, signature)

    @Test
    fun parsesCvCertificate() {
        val der = certificate(fullBody)
        val cert = parseCvCertificate(der)
        val body = cert.body()
        assertEquals(0x70.toUByte(), body.profileIdentifier())
        assertEquals("DEGXX8", String(body.certificationAuthorityReference()))
        assertEquals("DEHOLDER1", String(body.certificateHolderReference()))
        assertEquals("0.4.0.127.0.7.2.2.2.2.3", body.publicKey().keyOid())
        assertArrayEquals(point, body.publicKey().keyData())
        assertEquals("0.4.0.127.0.7.3.1.2.2", body.certificateHolderAuthorizationTemplate().terminalTypeOid())
        assertArrayEquals(hex("0000000003"), body.certificateHolderAuthorizationTemplate().relativeAuthorization())
        val ced = body.certificateEffectiveDate()
        assertEquals(listOf(24, 1, 15), listOf(ced.year(), ced.month(), ced.day()).map { it.toInt() })
        val cxd = body.certificateExpirationDate()
        assertEquals(listOf(29, 1, 15), listOf(cxd.year(), cxd.month(), cxd.day()).map { it.toInt() })
        val template = body.certificateExtensions()!!.templates().single()
        assertEquals("1.2.840.10045.2.1", template.extensionIdOid())
        val field = template.extensionData().single()
        assertEquals(listOf(CONTEXT_SPECIFIC, PRIMITIVE, 0u), listOf(field.tag().class_(), field.tag().form(), field.tag().number()))
        assertArrayEquals(hex("CAFE"), field.value())
        // Every encoded TLV accessor must return the bytes built above, byte for byte.
        assertArrayEquals(der, cert.encodedCertificateTlv())
        assertArrayEquals(fullBody, cert.encodedBodyTlv())
        assertArrayEquals(publicKey, cert.encodedPublicKeyTlv())
        assertArrayEquals(signature, cert.encodedSignatureTlv())
        assertArrayEquals(ByteArray(64) { 7 }, cert.signature())
        // Releases the native handles of both the certificate and the body taken from it.
        Disposable.destroy(cert, body)
    }

    @Test
    fun parsesCertificateWithoutExtensions() {
        // Extensions are left out, so certificateExtensions returns null.
        val cert = parseCvCertificate(certificate(body(*listOf(41, 2).map { app(it, hex("00")) }.toTypedArray(),
            publicKey, app(32, hex("00")), chat, app(37, hex("020400010105")), app(36, hex("020900010105")))))
        assertNull(cert.body().certificateExtensions())
    }

    @Test
    fun readsTaggedObjectValue() {
        // 5F29 is application, primitive, number 41, with length 2, so only 0102 comes back.
        assertArrayEquals(hex("0102"), readTaggedObjectValue(hex("5F29 02 0102"), APPLICATION, PRIMITIVE, 41))
    }

    @Test
    fun writesTaggedObject() {
        // A1 is context-specific, constructed, number 1, followed by length 3 and the unchanged
        // value.
        assertArrayEquals(hex("A1 03 800100"), writeTaggedObject(CONTEXT_SPECIFIC, CONSTRUCTED, 1, hex("800100")))
    }

    @Test
    fun parseRejectsTruncatedAndIncompleteCertificates() {
        val der = certificate(fullBody)
        // Dropping the last byte leaves the outer length claiming one byte more than is present.
        assertThrows<Asn1FfiException.Decode> { parseCvCertificate(der.copyOf(der.size - 1)) }
        // The CHR, tag 32, is missing, although every TLV in it is well formed.
        val noChr = body(app(41, hex("70")), app(2, hex("00")), publicKey, chat, app(37, hex("020400010105")), app(36, hex("020900010105")))
        assertThrows<Asn1FfiException.Decode> { parseCvCertificate(certificate(noChr)) }
    }

    @Test
    fun readRejectsClassFormAndNumberMismatch() {
        // Each call below differs from what 5F29 encodes in exactly one of class, form or number.
        val tlv = hex("5F29 01 70")
        assertThrows<Asn1FfiException.Decode> { readTaggedObjectValue(tlv, CONTEXT_SPECIFIC, PRIMITIVE, 41) }
        assertThrows<Asn1FfiException.Decode> { readTaggedObjectValue(tlv, APPLICATION, CONSTRUCTED, 41) }
        assertThrows<Asn1FfiException.Decode> { readTaggedObjectValue(tlv, APPLICATION, PRIMITIVE, 42) }
    }

    @Test
    fun highTagNumberWithLongFormLengthRoundTrips() {
        val value = ByteArray(300) { it.toByte() }
        val tlv = writeTaggedObject(APPLICATION, PRIMITIVE, 300, value)
        // Number 300 needs two base-128 bytes, 82 2C (2*128+44). Length 300 takes the long form 82
        // 01 2C, in which two length bytes follow.
        assertArrayEquals(hex("5F 822C 82012C"), tlv.copyOf(6))
        assertArrayEquals(value, readTaggedObjectValue(tlv, APPLICATION, PRIMITIVE, 300))
    }
}
