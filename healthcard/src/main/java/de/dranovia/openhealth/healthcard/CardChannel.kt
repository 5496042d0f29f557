package de.dranovia.openhealth.healthcard

/**
 * A channel to a card. Implement it in Kotlin to connect a reader; the native side calls back
 * into it. Objects that came from the native side are CardChannelImpl.
 */
interface CardChannel {
    /**
     * Whether the channel can transmit extended length APDUs.
     */
    fun `supportsExtendedLength`(): kotlin.Boolean

    /**
     * Sends the command and returns the card's response.
     */
    @Throws(CardChannelException::class)
    fun `transmit`(`command`: CommandApdu): ResponseApdu

    companion object
}
