/*
 * Wraps a native command object reached through an opaque Long handle. Companion factories build
 * card commands, and instance methods run, encode or interpret them. Each factory lowers its
 * Kotlin arguments, calls one native constructor and lifts the returned value into a new
 * HealthCardCommand. Each instance method goes through callWithHandle, which pins the object with
 * a reference count, clones the handle for the native call and lifts the result. The count starts
 * at 1 for the owner; destroy or close drops that share once, and whichever decrement reaches zero
 * triggers the cleaner to free the native object. An object built with NoHandle holds handle 0,
 * frees nothing on cleanup and fails on every instance method.
 */
package de.dranovia.openhealth.healthcard

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Open for subclassing, with subclasses reaching the handle and cleanable only through the
 * protected getters. Implementing both Disposable and AutoCloseable lets callers release it with
 * destroy or through a use block that calls close.
 */
open class HealthCardCommand : Disposable, AutoCloseable, HealthCardCommandInterface {

    /**
     * Opaque native handle, fixed for the object's lifetime, where 0 marks a NoHandle object.
     * Within this class, instance methods pass a clone of it to native code rather than the value
     * itself.
     */
    private val handle: Long
    /**
     * Kept so clean() can be called explicitly when the count reaches zero, instead of waiting for
     * the wrapper to become unreachable.
     */
    private val cleanable: UniffiCleaner.Cleanable

    /**
     * Guards destroy so the owner's share of callCounter is dropped at most once, however many
     * times destroy or close is called.
     */
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Reference count: 1 for the owner plus 1 for each callWithHandle in progress. Nothing
     * increments it once it is 0, so at most one decrement can ever reach zero and trigger the
     * free.
     */
    private val callCounter = AtomicLong(1L)

    /**
     * Wraps an existing native handle; the marker parameter only selects this overload. The
     * cleaner registration gives the native object a way to be freed even if destroy is never
     * called.
     */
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
     *
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0
        // Registration still happens for handle 0, but the action's zero check turns any clean,
        // explicit or automatic, into a no-op.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Calls made with the raw handle are not counted by callWithHandle, so a concurrent destroy
     * can free the object under them.
     */
    protected fun getHandle(): Long = handle
    protected fun getCleanable(): UniffiCleaner.Cleanable = cleanable

    /**
     * Example: with no call running the counter is 1, and the first destroy drops it to 0 and
     * frees at once. If a call is running the counter is 2, destroy drops it to 1, and the call's
     * own finally block frees the object when it ends.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only by the decrement that hits zero, so the free is requested from
                // exactly one thread.
                cleanable.clean()
            }
        }
    }

    /**
     * Synchronized on this instance. destroy itself relies on the atomics, so repeated or
     * concurrent close calls still drop the owner's share only once.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Runs block with a cloned handle while holding an extra share of callCounter, so a concurrent
     * destroy cannot free the native object mid-call. Being inline, block may return from or throw
     * out of the caller directly.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Reads the count before deciding. The compareAndSet below succeeds only if no other
            // thread changed it in between; otherwise the loop reads it again.
            val c = this.callCounter.get()
            // Zero means destroy already released the last share and the handle may be freed, so
            // the call is refused instead.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing the increment at Long.MAX_VALUE keeps c + 1 from wrapping to a negative
            // count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a clone from uniffiCloneHandle, not the stored handle. If cloning
            // throws, as it does for a NoHandle object, the finally still returns the share: count
            // 1 goes to 2, the clone throws, and the decrement brings it back to 1.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy ran during the call, this is the decrement that reaches zero, so the
                // free happens here after the native call has returned.
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Runs through the cleanable, either explicitly when a decrement reaches zero or from the
         * cleaner once the wrapper is unreachable.
         */
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            // Frees the native object behind the copied handle, with status carrying any native
            // failure back to uniffiRustCall.
            uniffiRustCall { status ->
                UniffiLib.uniffi_openhealth_healthcard_fn_free_healthcardcommand(handle, status)
            }
        }
    }
    /**
     * Returns a new handle to the same native object, which instance methods pass to native calls
     * in place of the stored one. It is public, so it can also be called outside callWithHandle
     * and its counting.
     */
    fun uniffiCloneHandle(): Long {
        // Handle 0 never reaches the clone function. A NoHandle object fails here with
        // InternalException, which is how each instance method rejects a fake object.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_clone_healthcardcommand(handle, status)
        }
    }

    /**
     * Runs this command over session. The object is pinned by callWithHandle, session is lowered,
     * and the native call receives the cloned handle as it. Failures come back as
     * ExchangeException, and the reply is lifted into a HealthCardResponse.
     */
    @Throws(ExchangeException::class)
    override fun `execute`(`session`: CardChannel ): HealthCardResponse {
        return FfiConverterTypeHealthCardResponse.lift(
    
    callWithHandle {
    uniffiRustCallWithError(ExchangeException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardcommand_execute(
            it,
            FfiConverterTypeCardChannel.lower(`session`),_status)
}
}
    
        )
    }
    

    /**
     * Maps sw to a HealthCardResponseStatus using this command's native object. A rejection raises
     * CommandBuilderException rather than ExchangeException.
     */
    @Throws(CommandBuilderException::class)
    override fun `mapStatus`(`sw`: kotlin.Int): HealthCardResponseStatus {
        return FfiConverterTypeHealthCardResponseStatus.lift(
    
    callWithHandle {
    uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardcommand_map_status(
            it,
            FfiConverterInt.lower(`sw`),_status)
}
}
    
        )
    }
    

    /**
     * Encodes this command as a CommandApdu, with supportsExtendedLength lowered to the native
     * boolean form. It takes no channel argument, and a failure raises ApduException.
     */
    @Throws(ApduException::class)
    override fun `toApdu`(`supportsExtendedLength`: kotlin.Boolean): CommandApdu {
        return FfiConverterTypeCommandApdu.lift(
    
    callWithHandle {
    uniffiRustCallWithError(ApduException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_method_healthcardcommand_to_apdu(
            it,
            FfiConverterBoolean.lower(`supportsExtendedLength`),_status)
}
}
    
        )
    }
    

    
    /**
     * Each factory returns a new object that the caller owns and should release with close or
     * destroy rather than waiting for the cleaner. Factories wrapped in uniffiRustCallWithError
     * declare CommandBuilderException, while the five using plain uniffiRustCall declare no
     * checked exception.
     */
    companion object {

        

    
        /**
         * Both secrets are lowered as byte arrays with no length or content check in Kotlin, so
         * any rejection comes from the native constructor.
         */
        @Throws(CommandBuilderException::class)
        fun `changeReferenceData`(`passwordId`: kotlin.Int, `dfSpecific`: kotlin.Boolean, `oldSecret`: kotlin.ByteArray, `newSecret`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_change_reference_data(
                FfiConverterInt.lower(`passwordId`),
                FfiConverterBoolean.lower(`dfSpecific`),
                FfiConverterByteArray.lower(`oldSecret`),
                FfiConverterByteArray.lower(`newSecret`),_status)
}
            )
        }
        

    
        /**
         * Only the chaining flag is supplied here; generalAuthenticateWithData is the variant that
         * also carries data and tagNo.
         */
        @Throws(CommandBuilderException::class)
        fun `generalAuthenticate`(`commandChaining`: kotlin.Boolean): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_general_authenticate(
                FfiConverterBoolean.lower(`commandChaining`),_status)
}
            )
        }
        

    
        /**
         * ephemeralPkOpponent is passed through as raw bytes, without any parsing on the Kotlin
         * side.
         */
        @Throws(CommandBuilderException::class)
        fun `generalAuthenticateElcStep2`(`ephemeralPkOpponent`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_general_authenticate_elc_step2(
                FfiConverterByteArray.lower(`ephemeralPkOpponent`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `generalAuthenticateMutualAuthenticationStep1`(`keyRef`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_general_authenticate_mutual_authentication_step1(
                FfiConverterByteArray.lower(`keyRef`),_status)
}
            )
        }
        

    
        /**
         * tagNo is lowered as a 32-bit Int, so any range limit on it can only be enforced natively
         * and would surface as CommandBuilderException.
         */
        @Throws(CommandBuilderException::class)
        fun `generalAuthenticateWithData`(`commandChaining`: kotlin.Boolean, `data`: kotlin.ByteArray, `tagNo`: kotlin.Int): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_general_authenticate_with_data(
                FfiConverterBoolean.lower(`commandChaining`),
                FfiConverterByteArray.lower(`data`),
                FfiConverterInt.lower(`tagNo`),_status)
}
            )
        }
        

    
        /**
         * Takes the same passwordId and dfSpecific pair as verifyPin, changeReferenceData and the
         * resetRetryCounter factories.
         */
        @Throws(CommandBuilderException::class)
        fun `getPinStatus`(`passwordId`: kotlin.Int, `dfSpecific`: kotlin.Boolean): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_get_pin_status(
                FfiConverterInt.lower(`passwordId`),
                FfiConverterBoolean.lower(`dfSpecific`),_status)
}
            )
        }
        

    
        /**
         * length is not checked here, so a negative or oversized value is left to the native
         * constructor to reject.
         */
        @Throws(CommandBuilderException::class)
        fun `getRandomValues`(`length`: kotlin.Int): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_get_random_values(
                FfiConverterInt.lower(`length`),_status)
}
            )
        }
        

    
        /**
         * Built through uniffiRustCall without an error type, so unlike most factories it declares
         * no CommandBuilderException.
         */
        fun `internalAuthenticate`(`challenge`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
                    uniffiRustCall() { _status -> 
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_internal_authenticate(
                FfiConverterByteArray.lower(`challenge`),_status)
}
            )
        }
        

    
        /**
         * Takes no arguments, so the native constructor receives only the status out-parameter.
         */
        fun `listPublicKeys`(): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
                    uniffiRustCall() { _status -> 
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_list_public_keys(_status)
}
            )
        }
        

    
        /**
         * psoAlgorithm goes through its own FfiConverterTypePsoAlgorithm; it is the only factory
         * argument here that is not a Kotlin built-in type.
         */
        @Throws(CommandBuilderException::class)
        fun `manageSecEnvForSigning`(`psoAlgorithm`: PsoAlgorithm, `keyId`: kotlin.Int, `dfSpecific`: kotlin.Boolean): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_manage_sec_env_for_signing(
                FfiConverterTypePsoAlgorithm.lower(`psoAlgorithm`),
                FfiConverterInt.lower(`keyId`),
                FfiConverterBoolean.lower(`dfSpecific`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `manageSecEnvForVerifyCertificate`(`car`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_manage_sec_env_for_verify_certificate(
                FfiConverterByteArray.lower(`car`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `manageSecEnvSelectPrivateKey`(`keyRef`: kotlin.Int, `algorithmId`: kotlin.Int): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_manage_sec_env_select_private_key(
                FfiConverterInt.lower(`keyRef`),
                FfiConverterInt.lower(`algorithmId`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `manageSecEnvSetSignatureKeyReference`(`keyRef`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_manage_sec_env_set_signature_key_reference(
                FfiConverterByteArray.lower(`keyRef`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `manageSecEnvWithoutCurves`(`passwordId`: kotlin.Int, `dfSpecific`: kotlin.Boolean, `oid`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_manage_sec_env_without_curves(
                FfiConverterInt.lower(`passwordId`),
                FfiConverterBoolean.lower(`dfSpecific`),
                FfiConverterByteArray.lower(`oid`),_status)
}
            )
        }
        

    
        /**
         * Same shape as psoComputeDigitalSignatureCvc; the two differ only in the native
         * constructor they call.
         */
        fun `psoComputeDigitalSignature`(`dataToBeSigned`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
                    uniffiRustCall() { _status -> 
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_pso_compute_digital_signature(
                FfiConverterByteArray.lower(`dataToBeSigned`),_status)
}
            )
        }
        

    
        fun `psoComputeDigitalSignatureCvc`(`dataToBeSigned`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
                    uniffiRustCall() { _status -> 
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_pso_compute_digital_signature_cvc(
                FfiConverterByteArray.lower(`dataToBeSigned`),_status)
}
            )
        }
        

    
        /**
         * In the read family, each of readWithOffset, readWithOffsetAndLength and the Sfi variants
         * adds lowered Ints to a simpler form. Which arguments are present decides the native
         * constructor that builds the command.
         */
        @Throws(CommandBuilderException::class)
        fun `read`(): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read(_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `readSfi`(`sfi`: kotlin.Int): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read_sfi(
                FfiConverterInt.lower(`sfi`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `readSfiWithOffset`(`sfi`: kotlin.Int, `offset`: kotlin.Int): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read_sfi_with_offset(
                FfiConverterInt.lower(`sfi`),
                FfiConverterInt.lower(`offset`),_status)
}
            )
        }
        

    
        /**
         * Three Ints are lowered in the order sfi, offset, expectedLength. Swapping them would
         * still compile, so callers must keep the order.
         */
        @Throws(CommandBuilderException::class)
        fun `readSfiWithOffsetAndLength`(`sfi`: kotlin.Int, `offset`: kotlin.Int, `expectedLength`: kotlin.Int): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read_sfi_with_offset_and_length(
                FfiConverterInt.lower(`sfi`),
                FfiConverterInt.lower(`offset`),
                FfiConverterInt.lower(`expectedLength`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `readWithOffset`(`offset`: kotlin.Int): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read_with_offset(
                FfiConverterInt.lower(`offset`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `readWithOffsetAndLength`(`offset`: kotlin.Int, `expectedLength`: kotlin.Int): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read_with_offset_and_length(
                FfiConverterInt.lower(`offset`),
                FfiConverterInt.lower(`expectedLength`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `resetRetryCounter`(`passwordId`: kotlin.Int, `dfSpecific`: kotlin.Boolean, `puk`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_reset_retry_counter(
                FfiConverterInt.lower(`passwordId`),
                FfiConverterBoolean.lower(`dfSpecific`),
                FfiConverterByteArray.lower(`puk`),_status)
}
            )
        }
        

    
        /**
         * Adds newSecret to resetRetryCounter's arguments, with both puk and newSecret passed as
         * raw bytes.
         */
        @Throws(CommandBuilderException::class)
        fun `resetRetryCounterWithNewSecret`(`passwordId`: kotlin.Int, `dfSpecific`: kotlin.Boolean, `puk`: kotlin.ByteArray, `newSecret`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_reset_retry_counter_with_new_secret(
                FfiConverterInt.lower(`passwordId`),
                FfiConverterBoolean.lower(`dfSpecific`),
                FfiConverterByteArray.lower(`puk`),
                FfiConverterByteArray.lower(`newSecret`),_status)
}
            )
        }
        

    
        /**
         * Both flags are required, and no exception is declared, unlike the selectAid and
         * selectFid factories.
         */
        fun `select`(`selectParentElseRoot`: kotlin.Boolean, `readFirst`: kotlin.Boolean): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
                    uniffiRustCall() { _status -> 
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_select(
                FfiConverterBoolean.lower(`selectParentElseRoot`),
                FfiConverterBoolean.lower(`readFirst`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `selectAid`(`aid`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_select_aid(
                FfiConverterByteArray.lower(`aid`),_status)
}
            )
        }
        

    
        /**
         * fcpLength is lowered whatever the value of requestFcp, so any dependence between the two
         * is left to native code.
         */
        @Throws(CommandBuilderException::class)
        fun `selectAidWithOptions`(`aid`: kotlin.ByteArray, `selectNextElseFirstOccurrence`: kotlin.Boolean, `requestFcp`: kotlin.Boolean, `fcpLength`: kotlin.Int): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_select_aid_with_options(
                FfiConverterByteArray.lower(`aid`),
                FfiConverterBoolean.lower(`selectNextElseFirstOccurrence`),
                FfiConverterBoolean.lower(`requestFcp`),
                FfiConverterInt.lower(`fcpLength`),_status)
}
            )
        }
        

    
        @Throws(CommandBuilderException::class)
        fun `selectFid`(`fid`: kotlin.Int, `selectDfElseEf`: kotlin.Boolean): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_select_fid(
                FfiConverterInt.lower(`fid`),
                FfiConverterBoolean.lower(`selectDfElseEf`),_status)
}
            )
        }
        

    
        /**
         * Mirrors selectAidWithOptions, but identifies the target by an Int fid and a
         * selectDfElseEf flag.
         */
        @Throws(CommandBuilderException::class)
        fun `selectFidWithOptions`(`fid`: kotlin.Int, `selectDfElseEf`: kotlin.Boolean, `requestFcp`: kotlin.Boolean, `fcpLength`: kotlin.Int): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_select_fid_with_options(
                FfiConverterInt.lower(`fid`),
                FfiConverterBoolean.lower(`selectDfElseEf`),
                FfiConverterBoolean.lower(`requestFcp`),
                FfiConverterInt.lower(`fcpLength`),_status)
}
            )
        }
        

    
        /**
         * encryptedPin is forwarded unchanged; this wrapper does no encryption or length check of
         * its own.
         */
        @Throws(CommandBuilderException::class)
        fun `verifyPin`(`passwordId`: kotlin.Int, `dfSpecific`: kotlin.Boolean, `encryptedPin`: kotlin.ByteArray): HealthCardCommand {
            return FfiConverterTypeHealthCardCommand.lift(
            uniffiRustCallWithError(CommandBuilderException) { _status ->
    UniffiLib.uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_verify_pin(
                FfiConverterInt.lower(`passwordId`),
                FfiConverterBoolean.lower(`dfSpecific`),
                FfiConverterByteArray.lower(`encryptedPin`),_status)
}
            )
        }
        

        
    }

}
