package de.dranovia.openhealth.asn1

/**
 * Implemented by every object that owns a native handle. destroy releases it; calling it again
 * does nothing.
 */
interface Disposable {
    fun destroy()

    companion object {
        /**
         * Destroys each Disposable argument, and the Disposable items of each Iterable argument.
         */
        fun destroy(vararg args: Any?) {
            for (arg in args) {
                when (arg) {
                    is Disposable -> arg.destroy()
                    is Iterable<*> -> arg.forEach { if (it is Disposable) it.destroy() }
                }
            }
        }
    }
}
