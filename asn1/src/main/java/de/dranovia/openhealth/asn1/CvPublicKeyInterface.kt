package de.dranovia.openhealth.asn1

/**
 * CvPublicKey implements this; keyOid is the dotted OID and keyData the uncompressed point.
 */
interface CvPublicKeyInterface {

    fun keyData(): kotlin.ByteArray
    fun keyOid(): kotlin.String
    
    companion object
}
