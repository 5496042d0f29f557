/*
 * Simulates an eGK card behind CardChannel. transmit turns each CommandApdu into bytes, process
 * parses and dispatches them, and secure unwraps secure-messaging commands before the same
 * dispatch. The selected DF and EF, the PIN and PUK retry counters, the PACE step and the session
 * keys and counter are fields that persist between calls. Commands therefore have to arrive in
 * card order, for example PACE before protected commands.
 */
package de.dranovia.openhealth.stubs

import de.dranovia.openhealth.healthcard.CardChannel
import de.dranovia.openhealth.healthcard.CommandApdu
import de.dranovia.openhealth.healthcard.ResponseApdu
import de.dranovia.openhealth.stubs.CvcBuilder.tlv
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.macs.CMac
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECPrivateKeyParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.signers.ECDSASigner
import org.bouncycastle.jce.ECNamedCurveTable
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.math.ec.ECPoint
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.interfaces.ECPrivateKey
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stands in for a real eGK smart card, which is a device and not part of the product. It holds the
 * card's secrets, files and keys, answers the ISO 7816-4 commands the exchanges send (plainly, or
 * wrapped in secure messaging once PACE has run) and can be told whether it supports extended length.
 * A contactless card answers only what a card allows before PACE until PACE has run.
 */
class SimulatedEgk(private val contactless: Boolean = false) : CardChannel {
    /** Whether the card accepts extended-length APDUs. */
    var extendedLength = true

    /** The published trust anchor: the self-signed root CVC. */
    val rootCvc: ByteArray
    val caCvc: ByteArray
    val egkAutCvc: ByteArray
    /** EF.C.CH.AUT.E256, a self-signed X.509 certificate of the card's authentication key. */
    val authCertificate: ByteArray
    /** EF.VD, longer than one short read. */
    val vsd = ByteArray(600) { (it * 31 + 7).toByte() }

    private val authKey = CvcBuilder.generateKeyPair()
    private val dfs: Map<String, Map<Int, ByteArray>>
    private val pin = Secret(PIN, 3)
    private val puk = Secret(PUK, 10)
    private var df = ROOT
    private var ef: ByteArray? = null
    private var pinVerified = false
    private var signKeySet = false
    private var pace: Pace? = null
    private var sm: Sm? = null

    init {
        val rootKey = CvcBuilder.generateKeyPair()
        val caKey = CvcBuilder.generateKeyPair()
        val egkKey = CvcBuilder.generateKeyPair()
        // Keys and certificates are generated anew for each instance, so two instances never share
        // a chain. A real card keeps the fixed keys it was personalised with.
        rootCvc = CvcBuilder.certificate(ROOT_REF, ROOT_REF, CvcBuilder.publicPoint(rootKey), rootKey.private, "250101", "301231")
        caCvc = CvcBuilder.certificate(ROOT_REF, CA_REF, CvcBuilder.publicPoint(caKey), rootKey.private, "250101", "301231")
        egkAutCvc = CvcBuilder.certificate(CA_REF, EGK_CHR, CvcBuilder.publicPoint(egkKey), caKey.private, "250101", "301231")
        val name = X500Name("CN=Simulated eGK AUT")
        val now = System.currentTimeMillis()
        authCertificate = JcaX509v3CertificateBuilder(name, BigInteger.ONE, Date(now - 86_400_000L), Date(now + 5 * 365 * 86_400_000L), name, authKey.public)
            .build(JcaContentSignerBuilder("SHA256withECDSA").setProvider(PROVIDER).build(authKey.private)).encoded
        val version2 = tlv(0xEF, (0..7).fold(ByteArray(0)) { a, i -> a + tlv(0xC0 + i, VERSIONS[i]) })
        dfs = mapOf(
            ROOT to mapOf(0x1C to CARD_ACCESS, 0x11 to version2, 0x06 to egkAutCvc, 0x07 to caCvc),
            HCA to mapOf(0x02 to vsd),
            ESIGN to mapOf(0x04 to authCertificate),
        )
    }

    override fun supportsExtendedLength(): Boolean = extendedLength

    override fun transmit(command: CommandApdu): ResponseApdu = ResponseApdu.fromBytes(process(command.toVec().use { it.cloneAsNonzeroizingVec() }))

    /** Answers one command APDU with response data || SW1 SW2. */
    fun process(apdu: ByteArray): ByteArray {
        val c = parse(apdu) ?: return sw(0x6700)
        if (c.extended && !extendedLength) return sw(0x6700)
        if (c.cla and 0x0C != 0) return secure(c)
        // An unprotected command ends a secure messaging session.
        if (sm != null) { sm = null; pinVerified = false }
        if (contactless && !(c.ins == 0xA4 || c.ins == 0x86 || (c.ins == 0xB0 && c.p1 == 0x9C) ||
                (c.ins == 0x22 && c.p1 == 0xC1 && c.p2 == 0xA4))) return sw(0x6982)
        val r = execute(c)
        return r.data + sw(r.sw)
    }

    private fun execute(c: Apdu): Resp = when (c.ins) {
        0xA4 -> select(c)
        0xB0 -> readBinary(c)
        0x20 -> if (c.cla and 0x80 != 0) pinStatus() else verify(c)
        0x24 -> changeReferenceData(c)
        0x2C -> resetRetryCounter(c)
        0x84 -> c.ne?.let { Resp(random(it)) } ?: Resp(0x6700)
        0x22 -> mse(c)
        0x2A -> pso(c)
        0x86 -> generalAuthenticate(c)
        else -> Resp(0x6D00)
    }

    private fun select(c: Apdu): Resp {
        val aid = if (c.data.isEmpty()) ROOT else c.data.hex()
        // Only P1 3 or 4 with one of the known AIDs is accepted. Selection by file identifier
        // therefore answers 6A82 in this stub, unlike an ISO 7816-4 card, which supports it.
        if (c.p1 !in 3..4 || aid !in dfs) return Resp(0x6A82)
        df = aid; ef = null; signKeySet = false
        return Resp(0x9000)
    }

    private fun readBinary(c: Apdu): Resp {
        val offset = if (c.p1 and 0x80 != 0) {
            val sfi = c.p1 and 0x1F
            ef = dfs.getValue(df)[sfi] ?: (if (sfi == 0x1C) CARD_ACCESS else return Resp(0x6A82))
            c.p2
        } else c.p1 shl 8 or c.p2
        val file = ef ?: return Resp(0x6986)
        val ne = c.ne ?: return Resp(0x6700)
        if (offset > file.size) return Resp(0x6B00)
        val end = minOf(file.size, offset + ne)
        return Resp(file.copyOfRange(offset, end), if (end - offset < ne) 0x6282 else 0x9000)
    }

    private fun verify(c: Apdu): Resp {
        if (c.p2 and 0x7F != 1) return Resp(0x6A88)
        if (c.data.size != 8) return Resp(0x6700)
        val sw = pin.check(pinFromBlock(c.data, 0))
        if (sw == 0x9000) pinVerified = true
        return Resp(sw)
    }

    private fun pinStatus(): Resp =
        Resp(if (pin.retries == 0) 0x6983 else if (pinVerified) 0x9000 else 0x63C0 or pin.retries)

    private fun changeReferenceData(c: Apdu): Resp {
        if (c.p2 and 0x7F != 1) return Resp(0x6A88)
        if (c.p1 != 0 || c.data.size != 16) return Resp(0x6700)
        val newPin = pinFromBlock(c.data, 8) ?: return Resp(0x6A80)
        val sw = pin.check(pinFromBlock(c.data, 0))
        if (sw == 0x9000) pin.value = newPin
        return Resp(sw)
    }

    private fun resetRetryCounter(c: Apdu): Resp {
        if (c.p2 and 0x7F != 1) return Resp(0x6A88)
        if (c.data.size != (if (c.p1 == 1) 8 else 16) || c.p1 > 1) return Resp(0x6700)
        val newPin = if (c.p1 == 0) pinFromBlock(c.data, 8) ?: return Resp(0x6A80) else null
        val sw = puk.check(pinFromBlock(c.data, 0))
        if (sw == 0x9000) { pin.retries = pin.max; newPin?.let { pin.value = it } }
        return Resp(sw)
    }

    private fun mse(c: Apdu): Resp {
        val dos = tlvs(c.data) ?: return Resp(0x6A80)
        when (c.p1 shl 8 or c.p2) {
            0xC1A4 -> {
                if (!value(dos, 0x80).contentEquals(PACE_OID)) return Resp(0x6A80)
                if (!value(dos, 0x83).contentEquals(byteArrayOf(2))) return Resp(0x6A88)
                pace = Pace(); pinVerified = false
            }
            0x41B6 -> {
                if (df != ESIGN || !value(dos, 0x84).contentEquals(byteArrayOf(0x84.toByte()))) return Resp(0x6A88)
                if (!value(dos, 0x80).contentEquals(byteArrayOf(0))) return Resp(0x6A80)
                signKeySet = true
            }
            else -> return Resp(0x6A86)
        }
        return Resp(0x9000)
    }

    private fun pso(c: Apdu): Resp {
        if (c.p1 != 0x9E || c.p2 != 0x9A) return Resp(0x6A86)
        if (!pinVerified) return Resp(0x6982)
        if (!signKeySet) return Resp(0x6985)
        if (c.data.size != 32) return Resp(0x6700)
        val signer = ECDSASigner()
        signer.init(true, ECPrivateKeyParameters((authKey.private as ECPrivateKey).s, DOMAIN))
        val (r, s) = signer.generateSignature(c.data)
        return Resp(fixed(r) + fixed(s))
    }

    private fun generalAuthenticate(c: Apdu): Resp {
        val p = pace ?: return Resp(0x6985)
        val dos = tlvs(c.data)?.let { value(it, 0x7C) }?.let { tlvs(it) }
        if (dos == null || (c.cla and 0x10 != 0) != (p.step < 3)) { pace = null; return Resp(0x6A80) }
        try {
            when (p.step) {
                0 -> {
                    p.nonce = BigInteger(1, random(16).also { p.nonceBytes = it })
                    p.step = 1
                    return Resp(tlv(0x7C, tlv(0x80, aes(Cipher.ENCRYPT_MODE, kdf(CAN.toByteArray(), 3), ByteArray(16), p.nonceBytes))))
                }
                1 -> {
                    val sk = scalar()
                    p.g = CURVE.g.multiply(p.nonce).add(point(value(dos, 0x81)).multiply(sk)).normalize()
                    p.step = 2
                    return Resp(tlv(0x7C, tlv(0x82, CURVE.g.multiply(sk).getEncoded(false))))
                }
                2 -> {
                    val sk = scalar()
                    p.pcdKey = value(dos, 0x83)!!
                    p.piccKey = p.g.multiply(sk).getEncoded(false)
                    val k = point(p.pcdKey).multiply(sk).normalize().affineXCoord.encoded
                    p.kEnc = kdf(k, 1); p.kMac = kdf(k, 2)
                    p.step = 3
                    return Resp(tlv(0x7C, tlv(0x84, p.piccKey)))
                }
                else -> {
                    pace = null
                    if (!token(p.kMac, p.piccKey).contentEquals(value(dos, 0x85))) return Resp(0x6300)
                    sm = Sm(p.kEnc, p.kMac)
                    return Resp(tlv(0x7C, tlv(0x86, token(p.kMac, p.pcdKey))))
                }
            }
        } catch (e: Exception) {
            pace = null
            return Resp(0x6A80)
        }
    }

    private fun secure(c: Apdu): ByteArray {
        val s = sm ?: return sw(0x6988)
        s.inc()
        val dos = tlvs(c.data)
        val do87 = dos?.firstOrNull { it.tag == 0x87 }
        val do97 = dos?.firstOrNull { it.tag == 0x97 }
        val header = byteArrayOf(c.cla.toByte(), c.ins.toByte(), c.p1.toByte(), c.p2.toByte())
        val mac = cmac(s.kMac, pad(s.ssc + pad(header) + (do87?.raw ?: ByteArray(0)) + (do97?.raw ?: ByteArray(0))))
        if (dos == null || !mac.contentEquals(value(dos, 0x8E))) {
            sm = null; pinVerified = false
            return sw(0x6988)
        }
        val data = do87?.let { unpad(aes(Cipher.DECRYPT_MODE, s.kEnc, s.iv(), it.value.copyOfRange(1, it.value.size))) }
            ?: ByteArray(0)
        val ne = do97?.value?.let { le -> BigInteger(1, le).toInt().takeIf { it != 0 } ?: (if (le.size == 1) 256 else 65536) }
        val r = execute(Apdu(c.cla and 0x0C.inv(), c.ins, c.p1, c.p2, data, ne, false))
        s.inc()
        val r87 = if (r.data.isEmpty()) ByteArray(0)
            else tlv(0x87, byteArrayOf(1) + aes(Cipher.ENCRYPT_MODE, s.kEnc, s.iv(), pad(r.data)))
        val r99 = tlv(0x99, sw(r.sw))
        return r87 + r99 + tlv(0x8E, cmac(s.kMac, pad(s.ssc + r87 + r99))) + sw(0x9000)
    }

    private class Secret(var value: String, val max: Int) {
        var retries = max

        fun check(given: String?): Int {
            if (retries == 0) return 0x6983
            if (given == value) { retries = max; return 0x9000 }
            retries--
            return if (retries == 0) 0x6983 else 0x63C0 or retries
        }
    }

    private class Pace {
        var step = 0
        var nonceBytes = ByteArray(0)
        var nonce: BigInteger = BigInteger.ZERO
        lateinit var g: ECPoint
        var pcdKey = ByteArray(0)
        var piccKey = ByteArray(0)
        var kEnc = ByteArray(0)
        var kMac = ByteArray(0)
    }

    private class Sm(val kEnc: ByteArray, val kMac: ByteArray) {
        val ssc = ByteArray(16)

        fun inc() { for (i in 15 downTo 0) if (++ssc[i] != 0.toByte()) break }

        fun iv(): ByteArray = aes(Cipher.ENCRYPT_MODE, kEnc, null, ssc)
    }

    private class Apdu(val cla: Int, val ins: Int, val p1: Int, val p2: Int, val data: ByteArray, val ne: Int?, val extended: Boolean)

    private class Resp(val data: ByteArray, val sw: Int = 0x9000) {
        constructor(sw: Int) : this(ByteArray(0), sw)
    }

    private class Tlv(val tag: Int, val value: ByteArray, val raw: ByteArray)

    companion object {
        /**
         * CAN, PIN and PUK are fixed for every instance, whereas a real card carries its own
         * personalised values.
         */
        const val CAN = "123123"
        const val PIN = "123456"
        const val PUK = "12345678"

        private const val ROOT = "D2760001448000"
        private const val HCA = "D27600000102"
        private const val ESIGN = "A000000167455349474E"
        private val ROOT_REF = "DEGXX8".toByteArray() + byteArrayOf(0x02, 0x25)
        private val CA_REF = "DEGXX1".toByteArray() + byteArrayOf(0x10, 0x25)
        private val EGK_CHR = unhex("000980276883110000123456")
        private val PACE_OID = unhex("04007F00070202040202")
        private val CARD_ACCESS = unhex("31143012060A04007F0007020204020202010202010D")
        private val VERSIONS = listOf("020000", "040400", "040302", "010000", "010000", "010000", "010000", "010000").map(::unhex)
        private val CURVE = ECNamedCurveTable.getParameterSpec("brainpoolP256r1")
        private val DOMAIN = ECDomainParameters(CURVE.curve, CURVE.g, CURVE.n, CURVE.h)
        private val RANDOM = SecureRandom()
        private val PROVIDER = BouncyCastleProvider()

        private fun unhex(s: String) = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

        private fun ByteArray.hex() = joinToString("") { "%02X".format(it) }

        private fun sw(sw: Int) = byteArrayOf((sw shr 8).toByte(), sw.toByte())

        private fun random(n: Int) = ByteArray(n).also { RANDOM.nextBytes(it) }

        private fun scalar() = BigInteger(256, RANDOM).mod(CURVE.n.subtract(BigInteger.ONE)).add(BigInteger.ONE)

        private fun point(bytes: ByteArray?): ECPoint {
            require(bytes != null && bytes.size == 65 && bytes[0] == 4.toByte())
            return CURVE.curve.decodePoint(bytes)
        }

        private fun fixed(v: BigInteger): ByteArray = v.toByteArray().let { it.copyOfRange(maxOf(0, it.size - 32), it.size) }
            .let { ByteArray(32 - it.size) + it }

        private fun kdf(secret: ByteArray, counter: Int): ByteArray =
            MessageDigest.getInstance("SHA-1").digest(secret + byteArrayOf(0, 0, 0, counter.toByte())).copyOf(16)

        private fun aes(mode: Int, key: ByteArray, iv: ByteArray?, data: ByteArray): ByteArray {
            val cipher = Cipher.getInstance(if (iv == null) "AES/ECB/NoPadding" else "AES/CBC/NoPadding")
            if (iv == null) cipher.init(mode, SecretKeySpec(key, "AES"))
            else cipher.init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            return cipher.doFinal(data)
        }

        private fun cmac(key: ByteArray, data: ByteArray): ByteArray {
            val mac = CMac(AESEngine.newInstance())
            mac.init(KeyParameter(key))
            mac.update(data, 0, data.size)
            return ByteArray(16).also { mac.doFinal(it, 0) }.copyOf(8)
        }

        private fun token(kMac: ByteArray, key: ByteArray) = cmac(kMac, tlv(0x7F49, tlv(0x06, PACE_OID) + tlv(0x86, key)))

        private fun pad(data: ByteArray) = data + byteArrayOf(0x80.toByte()) + ByteArray(15 - data.size % 16)

        private fun unpad(data: ByteArray) = data.copyOf(data.indexOfLast { it == 0x80.toByte() }.coerceAtLeast(0))

        private fun pinFromBlock(b: ByteArray, at: Int): String? {
            val n = b[at].toInt() and 0xFF
            if (n shr 4 != 2 || (n and 0x0F) > 14) return null
            val digits = (0 until (n and 0x0F)).map { (b[at + 1 + it / 2].toInt() shr (if (it % 2 == 0) 4 else 0)) and 0x0F }
            return if (digits.all { it <= 9 }) digits.joinToString("") else null
        }

        private fun tlvs(b: ByteArray): List<Tlv>? {
            val out = mutableListOf<Tlv>()
            var i = 0
            fun u(k: Int) = if (k < b.size) b[k].toInt() and 0xFF else throw IndexOutOfBoundsException()
            try {
                while (i < b.size) {
                    val start = i
                    var tag = u(i++)
                    if (tag and 0x1F == 0x1F) do tag = (tag shl 8) or u(i) while (u(i++) and 0x80 != 0)
                    var len = u(i++)
                    if (len > 0x80) len = (0 until len - 0x80).fold(0) { a, _ -> (a shl 8) or u(i++) }
                    else if (len == 0x80) return null
                    if (len > b.size - i) return null
                    out += Tlv(tag, b.copyOfRange(i, i + len), b.copyOfRange(start, i + len))
                    i += len
                }
            } catch (e: IndexOutOfBoundsException) {
                return null
            }
            return out
        }

        private fun value(tlvs: List<Tlv>, tag: Int) = tlvs.firstOrNull { it.tag == tag }?.value

        private fun parse(b: ByteArray): Apdu? {
            fun u(k: Int) = b[k].toInt() and 0xFF
            fun apdu(data: ByteArray, ne: Int?, ext: Boolean) = Apdu(u(0), u(1), u(2), u(3), data, ne, ext)
            val n = b.size
            if (n < 4) return null
            if (n == 4) return apdu(ByteArray(0), null, false)
            if (n == 5) return apdu(ByteArray(0), if (u(4) == 0) 256 else u(4), false)
            if (u(4) != 0) {
                val lc = u(4)
                return when (n) {
                    5 + lc -> apdu(b.copyOfRange(5, n), null, false)
                    6 + lc -> apdu(b.copyOfRange(5, n - 1), if (u(n - 1) == 0) 256 else u(n - 1), false)
                    else -> null
                }
            }
            val ext = { k: Int -> (u(k) shl 8 or u(k + 1)).let { if (it == 0) 65536 else it } }
            if (n == 7) return apdu(ByteArray(0), ext(5), true)
            val lc = u(5) shl 8 or u(6)
            return when {
                lc == 0 -> null
                n == 7 + lc -> apdu(b.copyOfRange(7, n), null, true)
                n == 9 + lc -> apdu(b.copyOfRange(7, n - 2), ext(n - 2), true)
                else -> null
            }
        }
    }
}
