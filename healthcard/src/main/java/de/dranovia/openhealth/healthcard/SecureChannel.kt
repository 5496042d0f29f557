package de.dranovia.openhealth.healthcard

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * FFI interface for the secure channel
 * @suppress
 */
public open class SecureChannel: Disposable, AutoCloseable, SecureChannelInterface
 {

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
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A handle of 0 marks an object with no native counterpart. Both uniffiCloneHandle and the
        // clean action check for it.
        this.handle = 0
        // Registered with handle 0, so the clean action returns without making a native call.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // While calls are still in flight the count stays above zero, and the last call to
                // finish does the free instead.
                cleanable.clean()
            }
        }
    }

    /**
     * @suppress
     */
    @Synchronized
    override fun close() {
        // Repeated close calls are harmless because destroy acts only on its first call.
        this.destroy()
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    private val callCounter = AtomicLong(1)

    // This holds only the handle, not the SecureChannel, so registering it with the cleaner does
    // not keep the object reachable.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            uniffiRustCall() { status ->
                UniffiLib.uniffi_openhealth_healthcard_fn_free_securechannel(handle, status)
            }
        }
    }

    /**
     * @suppress
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            // This throws before any native call, so a fake object fails on every method that goes
            // through callWithHandle.
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_clone_securechannel(handle, status)
        }
    }

    /**
     * @suppress
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // The counter starts at 1 for the object itself and adds one for each call in flight.
            // Example: two concurrent calls on a live object give 3; destroy drops it to 2, and
            // the last call to finish brings it to 0 and triggers the free.
            val c = this.callCounter.get()
            // Zero means destroy has run and no call holds the object, so the handle may already
            // be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // This check comes before the increment so that c + 1 can never wrap to a negative
            // count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a handle from the clone call, not the stored one. The stored
            // handle stays with this object and is freed only through the clean action.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy ran while this call was in flight, the free is deferred to this
                // point. This way the handle is never freed under a running call.
                cleanable.clean()
            }
        }
    }

    /**
     * Modify the PIN (known)
     */
    @Throws(SecureChannelException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `changePin`(`oldPin`: CardPin, `newPin`: CardPin): HealthCardResponseStatus {
            // Argument lowering runs inside callWithHandle, so a destroyed object throws
            // IllegalStateException before any conversion happens.
            return FfiConverterTypeHealthCardResponseStatus.lift(
    callWithHandle {
    uniffiRustCallWithError(SecureChannelException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_change_pin(it,  FfiConverterTypeCardPin.lower(`oldPin`), FfiConverterTypeCardPin.lower(`newPin`), _status)
}
    }
    )
    }
    

    /**
     * Modify the PIN (forgotten)
     */
    @Throws(SecureChannelException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `changePinWithPuk`(`puk`: CardPin, `newPin`: CardPin): HealthCardResponseStatus {
            return FfiConverterTypeHealthCardResponseStatus.lift(
    callWithHandle {
    uniffiRustCallWithError(SecureChannelException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_change_pin_with_puk(it,  FfiConverterTypeCardPin.lower(`puk`), FfiConverterTypeCardPin.lower(`newPin`), _status)
}
    }
    )
    }
    

    /**
     * Generate random bytes using the underlying card's RNG
     */
    @Throws(SecureChannelException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `getRandom`(`length`: kotlin.Int): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    uniffiRustCallWithError(SecureChannelException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_get_random(it,  FfiConverterInt.lower(`length`), _status)
}
    }
    )
    }
    

    /**
     * Read the VSD file
     */
    @Throws(SecureChannelException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `readVsd`(): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    uniffiRustCallWithError(SecureChannelException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_read_vsd(it,  _status)
}
    }
    )
    }
    

    /**
     * Retrieve a certificate using the channel's associated connector
     */
    @Throws(SecureChannelException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `retrieveCertificate`(): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    uniffiRustCallWithError(SecureChannelException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_retrieve_certificate(it,  _status)
}
    }
    )
    }
    

    /**
     * Retrieve a certificate using the channel's associated connector
     */
    @Throws(SecureChannelException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `retrieveCertificateFrom`(`certificate`: CertificateFile): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    uniffiRustCallWithError(SecureChannelException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_retrieve_certificate_from(it,  FfiConverterTypeCertificateFile.lower(`certificate`), _status)
}
    }
    )
    }
    

    /**
     * Sign a challenge using the channel's associated connector
     */
    @Throws(SecureChannelException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `signChallenge`(`challenge`: kotlin.ByteArray): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    uniffiRustCallWithError(SecureChannelException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_sign_challenge(it,  FfiConverterByteArray.lower(`challenge`), _status)
}
    }
    )
    }
    

    /**
     * Check whether this channel supports extended length APDUs
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `supportsExtendedLength`(): kotlin.Boolean {
            // This call uses uniffiRustCall without an error type, so unlike the other methods it
            // declares no SecureChannelException.
            return FfiConverterBoolean.lift(
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_supports_extended_length(it,  _status)
}
    }
    )
    }
    

    /**
     * Transmit commands through the secure channel
     */
    @Throws(SecureChannelException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `transmit`(`command`: CommandApdu): ResponseApdu {
            return FfiConverterTypeResponseApdu.lift(
    callWithHandle {
    uniffiRustCallWithError(SecureChannelException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_transmit(it,  FfiConverterTypeCommandApdu.lower(`command`), _status)
}
    }
    )
    }
    

    /**
     * Unlock the card using a given PUK (emergency scenario)
     */
    @Throws(SecureChannelException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `unlockEgkWithPuk`(`puk`: CardPin): HealthCardResponseStatus {
            return FfiConverterTypeHealthCardResponseStatus.lift(
    callWithHandle {
    uniffiRustCallWithError(SecureChannelException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_unlock_egk_with_puk(it,  FfiConverterTypeCardPin.lower(`puk`), _status)
}
    }
    )
    }
    

    /**
     * Verify the card's current PIN
     */
    @Throws(SecureChannelException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `verifyPin`(`pin`: CardPin): VerifyPinResult {
            return FfiConverterTypeVerifyPinResult.lift(
    callWithHandle {
    uniffiRustCallWithError(SecureChannelException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_securechannel_verify_pin(it,  FfiConverterTypeCardPin.lower(`pin`), _status)
}
    }
    )
    }

    public companion object

}
