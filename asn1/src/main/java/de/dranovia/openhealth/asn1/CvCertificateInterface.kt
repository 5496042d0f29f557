package de.dranovia.openhealth.asn1

/**
 * CvCertificate implements this; every getter works on the already validated certificate.
 */
interface CvCertificateInterface {

    fun body(): CvCertificateBody
    fun encodedBodyTlv(): kotlin.ByteArray
    fun encodedCertificateTlv(): kotlin.ByteArray
    fun encodedPublicKeyTlv(): kotlin.ByteArray
    fun encodedSignatureTlv(): kotlin.ByteArray
    fun signature(): kotlin.ByteArray
    
    companion object
}
