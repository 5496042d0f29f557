/*
 * Declares accessors returning a key pair's private and public keys as byte arrays.
 */
package de.dranovia.openhealth.crypto

interface BrainpoolP256r1KeyPairInterface {
    fun `privateKey`(): kotlin.ByteArray
    fun `publicKey`(): kotlin.ByteArray
    
    
    
    companion object
}
