/*
 * Describes an extension field as an Asn1Tag paired with its raw value bytes.
 */
package de.dranovia.openhealth.asn1

/**
 * CvExtensionField implements this.
 */
interface CvExtensionFieldInterface {

    fun tag(): Asn1Tag
    fun value(): kotlin.ByteArray
    
    companion object
}
