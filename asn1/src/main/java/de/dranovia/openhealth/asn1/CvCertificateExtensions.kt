package de.dranovia.openhealth.asn1

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The optional extensions of a certificate body, a list of discretionary data templates.
 */
open class CvCertificateExtensions : Disposable, AutoCloseable, CvCertificateExtensionsInterface {
    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference, which destroy releases; each callWithHandle adds
     * 1 while its block runs.
     */
    private val callCounter = AtomicLong(1)

    override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // If a call is still running, this drops the count from, for example, 2 to 1, and that
            // call's final decrement to 0 frees instead.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
    }

    /**
     * destroy ignores repeat calls through compareAndSet, so calling close more than once is
     * harmless.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone from uniffiCloneHandle, not the stored handle.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable.clean()
            }
        }
    }

    // Static nested class, so the cleanable's action holds no reference to this object.
    private class UniffiCleanAction(
        private val handle: Long,
    ) : Runnable {
        override fun run() {
            if (this.handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_openhealth_asn1_fn_free_cvcertificateextensions(this.handle, status)
            }
        }
    }


    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    constructor(noHandle: NoHandle) {
        this.handle = 0
        // handle is already 0 here, so the clean action skips the free call.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    fun uniffiCloneHandle(): Long {
        // A NoHandle object reaches this on every method call, so all of its methods throw.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_openhealth_asn1_fn_clone_cvcertificateextensions(handle, status)
        }
    }

    // Methods
    override fun templates(): List<CvDiscretionaryDataTemplate> =
        callWithHandle {
    FfiConverterSequenceTypeCvDiscretionaryDataTemplate.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_openhealth_asn1_fn_method_cvcertificateextensions_templates(
        it,
        _status)
}
    )
}
    
    

    companion object

}
