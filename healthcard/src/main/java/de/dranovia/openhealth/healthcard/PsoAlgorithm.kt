package de.dranovia.openhealth.healthcard

/**
 * Signature algorithms for MSE SET; algorithm ids 00, 02 and 05. The constant order is the wire
 * order.
 */
enum class PsoAlgorithm {
    SIGN_ECDSA,
    SIGN_PKCS1_V1_5,
    SIGN_PSS;

    companion object
}
