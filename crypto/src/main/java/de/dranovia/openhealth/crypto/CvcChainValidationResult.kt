package de.dranovia.openhealth.crypto

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class CvcChainValidationResult : Disposable, AutoCloseable, CvcChainValidationResultInterface {
    @Suppress("UNUSED_PARAMETER")
    /**
    * @suppress
    */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
    * @suppress
    */
    constructor(noHandle: NoHandle) {
        // The clean action skips freeing when the handle is 0.
        this.handle = 0L
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * 1 stands for the object's own reference, which destroy() gives up. Calls in progress add to
     * it, and the Rust value is freed when it falls to 0.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            
    uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_crypto_fn_free_cvcchainvalidationresult(handle, status)
}
        }
    }

    /**
    * @suppress
    */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_crypto_fn_clone_cvcchainvalidationresult(handle, status)
}
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    
    /**
     * Disconnects the object from the Rust storage.
     *
     * The Rust storage is cleaned up once this object is closed and no call
     * is in progress, or when the garbage collector collects this object.
     */
    override fun destroy() {
        // compareAndSet lets only one destroy() or close() release the initial count. Any repeat
        // is ignored.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    
/**
 * Call a method that's supposed to take a new reference to the handle.
 */
internal inline fun<R> callWithHandle(block: (handle: Long) -> R): R {
    // Check and increment the counter atomically.  This function increments the
    // counter, not the handle, since we need to pass the real handle (e.g.
    // uniffiCloneHandle() will increment that).
    do {
        // If the counter changes before compareAndSet(), the loop reads it again. Seeing 0 means
        // the object is destroyed, and Long.MAX_VALUE would overflow on increment.
        val c = callCounter.get()
        if (c == 0L) {
            throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
        }
        if (c == Long.MAX_VALUE) {
            throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
        }
    } while (! callCounter.compareAndSet(c, c + 1L))
    // Now we can safely do the method call without the handle being freed concurrently.
    try {
        // Each call is passed a new clone of the handle rather than the stored one.
        return block(this.uniffiCloneHandle())
    } finally {
        // This decrement always matches the increment we performed above.
        if (this.callCounter.decrementAndGet() == 0L) {
            // Example: destroy() runs while one call is active, so the count goes 2 to 1. When
            // this call finishes it reaches 0, and cleanup happens here.
            cleanable.clean()
        }
    }
}

    
    override fun `endEntityChr`(  ): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_openhealth_crypto_fn_method_cvcchainvalidationresult_end_entity_chr(
        it,
        _status)
}
}
        )
    }
    
    override fun `validatedCertificates`(  ): kotlin.ULong {
            return FfiConverterULong.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_openhealth_crypto_fn_method_cvcchainvalidationresult_validated_certificates(
        it,
        _status)
}
}
        )
    }
    

    
    
    companion object
    
    
}
