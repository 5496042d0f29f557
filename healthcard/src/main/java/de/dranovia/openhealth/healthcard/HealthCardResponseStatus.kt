package de.dranovia.openhealth.healthcard

/**
 * The meaning of a card's status word. The constant order is the wire order (ordinal + 1) and
 * matches the native enum; any word without its own constant maps to UNKNOWN_STATUS.
 */
enum class HealthCardResponseStatus {
    /** 9000 */
    SUCCESS,
    UNKNOWN_STATUS,
    /** 6282: fewer bytes than requested, the end of the file was reached */
    END_OF_FILE_WARNING,
    /** 6300 */
    AUTHENTICATION_FAILURE,
    /** 63Cx: wrong secret, x retries left */
    WRONG_SECRET_WARNING,
    /** 6700 */
    WRONG_LENGTH,
    /** 6982 */
    SECURITY_STATUS_NOT_SATISFIED,
    /** 6983 */
    PASSWORD_BLOCKED,
    /** 6985 */
    CONDITIONS_OF_USE_NOT_SATISFIED,
    /** 6986 */
    NO_CURRENT_EF,
    /** 6988 */
    SM_DATA_OBJECTS_INCORRECT,
    /** 6A80 */
    WRONG_DATA,
    /** 6A82 */
    FILE_NOT_FOUND,
    /** 6A86 */
    WRONG_P1_P2,
    /** 6A88 */
    KEY_OR_PASSWORD_NOT_FOUND,
    /** 6B00 */
    OFFSET_TOO_BIG,
    /** 6D00 */
    INSTRUCTION_NOT_SUPPORTED,
    /** 6E00 */
    CLASS_NOT_SUPPORTED;

    companion object
}
