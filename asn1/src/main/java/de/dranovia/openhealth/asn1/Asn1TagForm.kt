package de.dranovia.openhealth.asn1

/**
 * The form of an ASN.1 tag. Native code declares the constants in the same order.
 */
enum class Asn1TagForm {
    
    PRIMITIVE,
    CONSTRUCTED;
    companion object
}
