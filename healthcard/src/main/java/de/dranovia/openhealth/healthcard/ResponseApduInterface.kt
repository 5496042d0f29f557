package de.dranovia.openhealth.healthcard

/**
 * Read-only accessors of a response APDU; none of them take arguments.
 */
interface ResponseApduInterface {
    
    fun `data`(): ByteArray
    
    fun `sw`(): kotlin.Int
    
    fun `toVec`(): VecOfU8
    
    companion object
}
