package de.dranovia.openhealth.asn1

/**
 * CvChat implements this; terminalTypeOid is the dotted OID.
 */
interface CvChatInterface {

    fun relativeAuthorization(): kotlin.ByteArray
    fun terminalTypeOid(): kotlin.String
    
    companion object
}
