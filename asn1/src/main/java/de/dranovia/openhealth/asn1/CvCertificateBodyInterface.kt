/*
 * Declares the read accessors of a certificate body, implemented by CvCertificateBody through
 * native calls; certificateExtensions is the only one that can return null.
 */
package de.dranovia.openhealth.asn1

interface CvCertificateBodyInterface {

    fun certificateEffectiveDate(): CvCertificateDate
    fun certificateExpirationDate(): CvCertificateDate
    fun certificateExtensions(): CvCertificateExtensions?
    fun certificateHolderAuthorizationTemplate(): CvChat
    fun certificateHolderReference(): kotlin.ByteArray
    fun certificationAuthorityReference(): kotlin.ByteArray
    fun profileIdentifier(): kotlin.UByte
    fun publicKey(): CvPublicKey
    
    companion object
}
