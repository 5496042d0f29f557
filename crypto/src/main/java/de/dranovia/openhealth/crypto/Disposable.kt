package de.dranovia.openhealth.crypto

/**
 * Implemented by every object that owns a native handle. destroy() gives the handle back.
 */
interface Disposable {
    fun destroy()
}
