/*
 * Declares the read-only queries HealthCardVersion2 answers: eight return byte arrays and
 * isHealthCardVersion21 returns a Boolean.
 */
package de.dranovia.openhealth.healthcard

interface HealthCardVersion2Interface {
    
    fun `fillingInstructionsAtrVersion`(): kotlin.ByteArray
    fun `fillingInstructionsEnvironmentSettingsVersion`(): kotlin.ByteArray
    fun `fillingInstructionsGdoVersion`(): kotlin.ByteArray
    fun `fillingInstructionsKeyInfoVersion`(): kotlin.ByteArray
    fun `fillingInstructionsLoggingVersion`(): kotlin.ByteArray
    fun `fillingInstructionsVersion`(): kotlin.ByteArray
    fun `isHealthCardVersion21`(): kotlin.Boolean
    fun `objectSystemVersion`(): kotlin.ByteArray
    fun `productIdentificationObjectSystemVersion`(): kotlin.ByteArray
    /**
     * The empty companion object allows companion extensions on the interface.
     */
    companion object
}
