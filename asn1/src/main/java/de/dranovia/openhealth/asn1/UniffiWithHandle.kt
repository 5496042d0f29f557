package de.dranovia.openhealth.asn1

/**
 * Declares an empty object that has no members or state.
 */
object UniffiWithHandle
