package de.dranovia.openhealth.healthcard

/**
 * [VerifyPinOutcome] with additional data.
 */
data class VerifyPinResult(
    /**
     * Indicating the success of the operation
     */
    var outcome: VerifyPinOutcome,
    /**
     * Raw response the outcome is based on
     */
    var response: HealthCardResponse,
    /**
     * Retries before permanent blocking
     */
    var retriesLeft: kotlin.UByte?,
) {
    /**
     * Empty companion lets callers declare extension members on VerifyPinResult.Companion.
     */
    companion object
}
