package de.dranovia.openhealth.asn1

/**
 * Asn1Tag implements this; the getters read values fixed when the certificate was parsed.
 */
interface Asn1TagInterface {

    fun class_(): Asn1TagClass
    fun form(): Asn1TagForm
    fun number(): kotlin.UInt
    
    companion object
}
