package de.dranovia.openhealth.healthcard

/**
 * The card's answer to a command: the mapped status, the raw status word and the response data.
 */
data class HealthCardResponse(
    var status: HealthCardResponseStatus,
    var sw: kotlin.UShort,
    var data: kotlin.ByteArray,
) {
    companion object
}
