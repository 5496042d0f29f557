package de.dranovia.openhealth.asn1

/**
 * CvDiscretionaryDataTemplate implements this; extensionIdOid is the dotted OID.
 */
interface CvDiscretionaryDataTemplateInterface {

    fun extensionData(): List<CvExtensionField>
    fun extensionIdOid(): kotlin.String
    
    companion object
}
