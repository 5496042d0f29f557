/*
 * Wraps a native health-card object, held as a Long handle, behind HealthCardVersion2Interface.
 * Every accessor goes through callWithHandle, which raises a shared call counter, passes a cloned
 * handle to the native function inside uniffiRustCall and lifts the raw result into a ByteArray or
 * Boolean. The counter starts at 1 for the owner's share. destroy or close releases that share
 * once, and whichever decrement reaches zero runs the registered clean action that frees the
 * native object. A handle of 0 marks a fake object that is never freed and cannot be called.
 */
package de.dranovia.openhealth.healthcard

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class HealthCardVersion2: Disposable, AutoCloseable, HealthCardVersion2Interface
{

    // Takes an existing native handle and registers its free action with UniffiLib.CLEANER.
    // withHandle is not read and only selects this overload.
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
        // 0 is the fake-object marker: UniffiCleanAction skips freeing it, and uniffiCloneHandle
        // throws for it.
        this.handle = 0
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(0))
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1, the owner's share, and each in-flight callWithHandle adds one. For example,
    // destroy during a call takes it from 2 to 1, and the call's finally then takes it from 1 to 0
    // and frees the object.
    private val callCounter: AtomicLong = AtomicLong(1L)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call is in flight; otherwise the last call to finish does
                // the clean.
                cleanable.clean()
            }
        }
    }

    // Lets callers release the object with use or try-with-resources; destroy's compareAndSet
    // already turns repeated calls into no-ops.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Every accessor must call through here so the native object cannot be freed while its handle
    // is in use.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // 0 means the last share is gone and the native object may already be freed, so the
            // call must not start.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiCloneHandle rather than handle itself; its
            // result is returned after the finally decrement.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            // The free call reports through status, which is checked with the null error handler.
            UniffiLib.uniffi_openhealth_healthcard_fn_free_healthcardversion2(handle, status).let {
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        // The clone call fills status, which is checked before the cloned handle is returned.
        return UniffiLib.uniffi_openhealth_healthcard_fn_clone_healthcardversion2(handle, status).also {
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // Shared accessor path: it is the cloned handle, uniffiRustCall supplies status, and
    // FfiConverterByteArray.lift turns the raw result into a ByteArray.
    override fun `fillingInstructionsAtrVersion`(): kotlin.ByteArray =
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_atr_version(`it`,  status)
}
        }.let {
            FfiConverterByteArray.lift(it)
        }
    

    override fun `fillingInstructionsEnvironmentSettingsVersion`(): kotlin.ByteArray =
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_environment_settings_version(`it`,  status)
}
        }.let {
            FfiConverterByteArray.lift(it)
        }
    

    override fun `fillingInstructionsGdoVersion`(): kotlin.ByteArray =
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_gdo_version(`it`,  status)
}
        }.let {
            FfiConverterByteArray.lift(it)
        }
    

    override fun `fillingInstructionsKeyInfoVersion`(): kotlin.ByteArray =
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_key_info_version(`it`,  status)
}
        }.let {
            FfiConverterByteArray.lift(it)
        }
    

    override fun `fillingInstructionsLoggingVersion`(): kotlin.ByteArray =
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_logging_version(`it`,  status)
}
        }.let {
            FfiConverterByteArray.lift(it)
        }
    

    override fun `fillingInstructionsVersion`(): kotlin.ByteArray =
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_version(`it`,  status)
}
        }.let {
            FfiConverterByteArray.lift(it)
        }
    

    // Same path as the byte-array accessors, but the raw result is lifted with
    // FfiConverterBoolean.
    override fun `isHealthCardVersion21`(): kotlin.Boolean =
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardversion2_is_health_card_version_21(`it`,  status)
}
        }.let {
            FfiConverterBoolean.lift(it)
        }
    

    override fun `objectSystemVersion`(): kotlin.ByteArray =
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardversion2_object_system_version(`it`,  status)
}
        }.let {
            FfiConverterByteArray.lift(it)
        }
    

    override fun `productIdentificationObjectSystemVersion`(): kotlin.ByteArray =
        callWithHandle {
            uniffiRustCall() { status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardversion2_product_identification_object_system_version(`it`,  status)
}
        }.let {
            FfiConverterByteArray.lift(it)
        }
    
    // The empty companion object lets companion extension functions be attached to the class.
    companion object
}
