package de.dranovia.openhealth.healthcard

/**
 * Short (Lc up to 255, Ne up to 256) or extended (up to 65535 and 65536) APDU length fields.
 */
enum class LengthClass {
    SHORT,
    EXTENDED;

    companion object
}
