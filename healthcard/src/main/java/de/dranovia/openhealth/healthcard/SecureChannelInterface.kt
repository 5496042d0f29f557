/*
 * Declares what a secure channel offers: PIN verification and PIN changes with the old PIN or a
 * PUK, unlocking with a PUK, random bytes of a given length, `readVsd`, certificate retrieval,
 * challenge signing, raw command transmission and an extended-length capability check.
 */
package de.dranovia.openhealth.healthcard

/**
 * `SecureChannel` trait
 */
interface SecureChannelInterface {
    
    fun `changePin`(`oldPin`: CardPin, `newPin`: CardPin): HealthCardResponseStatus
    
    fun `changePinWithPuk`(`puk`: CardPin, `newPin`: CardPin): HealthCardResponseStatus
    
    fun `getRandom`(`length`: kotlin.Int): ByteArray
    
    fun `readVsd`(): ByteArray
    
    fun `retrieveCertificate`(): ByteArray
    
    fun `retrieveCertificateFrom`(`certificate`: CertificateFile): ByteArray
    
    fun `signChallenge`(`challenge`: ByteArray): ByteArray
    
    fun `supportsExtendedLength`(): kotlin.Boolean
    
    fun `transmit`(`command`: CommandApdu): ResponseApdu
    
    fun `unlockEgkWithPuk`(`puk`: CardPin): HealthCardResponseStatus
    
    fun `verifyPin`(`pin`: CardPin): VerifyPinResult
    
    companion object
}
