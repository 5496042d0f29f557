package de.dranovia.openhealth.healthcard

/**
 * A command that can be turned into an APDU, sent over a channel, and whose status words can be
 * mapped to a HealthCardResponseStatus.
 */
interface HealthCardCommandInterface {
    fun `execute`(`session`: CardChannel): HealthCardResponse

    fun `mapStatus`(`sw`: kotlin.Int): HealthCardResponseStatus

    fun `toApdu`(`supportsExtendedLength`: kotlin.Boolean): CommandApdu

    companion object
}
