package de.dranovia.openhealth.healthcard

/**
 * Implemented by every handle-backed object. destroy() gives up the object's own reference to
 * the native value.
 */
interface Disposable {
    fun destroy()
}
