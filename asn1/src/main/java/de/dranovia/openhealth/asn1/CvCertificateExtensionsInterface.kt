/*
 * Gives read access to the discretionary data templates of a certificate's extensions.
 */
package de.dranovia.openhealth.asn1

/**
 * CvCertificateExtensions implements this.
 */
interface CvCertificateExtensionsInterface {

    fun templates(): List<CvDiscretionaryDataTemplate>
    
    companion object
}
