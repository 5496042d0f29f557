package de.dranovia.openhealth.asn1

/**
 * The class of an ASN.1 tag. Native code declares the constants in the same order.
 */
enum class Asn1TagClass {
    
    APPLICATION,
    CONTEXT_SPECIFIC;
    companion object
}
