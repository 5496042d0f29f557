/*
 * Declares the reference accessor that CvcTrustAnchor implements through its native handle.
 */
package de.dranovia.openhealth.crypto

interface CvcTrustAnchorInterface {
    /**
     * Each call returns a new array lifted from a native buffer.
     */
    fun `reference`(): kotlin.ByteArray
    
    
    
    companion object
}
