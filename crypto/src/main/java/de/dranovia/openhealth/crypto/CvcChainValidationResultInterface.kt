/*
 * Declares a validation result's endEntityChr bytes and its unsigned validatedCertificates count.
 */
package de.dranovia.openhealth.crypto

interface CvcChainValidationResultInterface {
    fun `endEntityChr`(): kotlin.ByteArray
    fun `validatedCertificates`(): kotlin.ULong
    
    
    
    companion object
}
