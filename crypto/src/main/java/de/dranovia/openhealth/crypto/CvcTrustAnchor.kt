package de.dranovia.openhealth.crypto

import de.dranovia.openhealth.asn1.CvCertificate
import de.dranovia.openhealth.asn1.FfiConverterTypeCvCertificate
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class CvcTrustAnchor : Disposable, AutoCloseable, CvcTrustAnchorInterface {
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
        // With a handle of 0, the registered clean action returns without freeing anything.
        this.handle = 0L
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the reference the object holds itself. destroy() releases it and each
     * running call adds one, so the Rust value is freed only when the count gets back to 0.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            
    uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_crypto_fn_free_cvctrustanchor(handle, status)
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
    UniffiLib.uniffi_openhealth_crypto_fn_clone_cvctrustanchor(handle, status)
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
        // Only the first destroy() or close() decrements. Later calls do nothing, so the initial
        // count is never released twice.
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
        // Retries if another thread changes the count between get() and compareAndSet(). A count
        // of 0 means destroy() already released the last reference.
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
        // The block gets a fresh clone, never the stored handle itself.
        return block(this.uniffiCloneHandle())
    } finally {
        // This decrement always matches the increment we performed above.
        if (this.callCounter.decrementAndGet() == 0L) {
            // Example: the count is 2 during a call, destroy() drops it to 1, and ending this call
            // reaches 0 and frees the value here.
            cleanable.clean()
        }
    }
}

    
    override fun `reference`(  ): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_openhealth_crypto_fn_method_cvctrustanchor_reference(
        it,
        _status)
}
}
        )
    }
    

    
    
    companion object {
        /**
         * The anchor's reference is the certificate's CHR and its key the certificate's public key.
         */
        @Throws(CryptoException::class)
        fun `fromCertificate`(`certificate`: CvCertificate): CvcTrustAnchor {
            return FfiConverterTypeCvcTrustAnchor.lift(
    uniffiRustCallWithError(CryptoException) { _status ->
    UniffiLib.uniffi_openhealth_crypto_fn_constructor_cvctrustanchor_from_certificate(
        FfiConverterTypeCvCertificate.lower(`certificate`),
        _status)
}
            )
        }

        /**
         * publicKeyTlv is a whole 7F49 public key TLV.
         */
        @Throws(CryptoException::class)
        fun `fromPublicKeyTlv`(`reference`: kotlin.ByteArray, `publicKeyTlv`: kotlin.ByteArray): CvcTrustAnchor {
            return FfiConverterTypeCvcTrustAnchor.lift(
    uniffiRustCallWithError(CryptoException) { _status ->
    UniffiLib.uniffi_openhealth_crypto_fn_constructor_cvctrustanchor_from_public_key_tlv(
        FfiConverterByteArray.lower(`reference`),
        FfiConverterByteArray.lower(`publicKeyTlv`),
        _status)
}
            )
        }
    }
    
    
}
