package de.dranovia.openhealth.asn1

/**
 * CvCertificateDate implements this; year is the two-digit year.
 */
interface CvCertificateDateInterface {

    fun day(): kotlin.UByte
    fun month(): kotlin.UByte
    fun year(): kotlin.UByte
    
    companion object
}
