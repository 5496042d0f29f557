package de.dranovia.openhealth.healthcard

/**
 * Outcome of a PIN verification. The constant order is the wire order.
 */
enum class VerifyPinOutcome {
    SUCCESS,
    WRONG_SECRET_WARNING,
    CARD_BLOCKED;

    companion object
}
