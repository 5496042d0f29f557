/*
 * Binds Kotlin to the native openhealth_crypto library through JNA direct mapping, so each
 * external fun is a raw C-ABI entry point that other code wraps. Kotlin runs the init block on
 * first access to any member of this object, so library registration and the setup calls always
 * finish before the first native call. The lazily built CLEANER is the one piece of shared state.
 * Key pairs, trust anchors and validation results cross the boundary as Long handles, byte data as
 * RustBuffer structs, and most calls report failure through the UniffiRustCallStatus they are
 * given. Async results use a poll, complete and free sequence for each return type.
 */
package de.dranovia.openhealth.crypto

import com.sun.jna.Native
import de.dranovia.openhealth.asn1.uniffiEnsureInitialized

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal object UniffiLib {

    /**
     * Built on first read rather than in init, so loading the library does not create it. The
     * default lazy mode is synchronized, so concurrent first readers all get the same instance.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    /**
     * Everything here runs once, during object initialization. If any step throws, the JVM marks
     * UniffiLib as failed and every later access to it also throws, so a missing or mismatched
     * native library surfaces at first use rather than at each call.
     */
    init {
        // Binds each external fun below to the native symbol of the same name. A missing name fails
        // the whole registration here; a wrong parameter list only shows up when that function is
        // called.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "openhealth_crypto"))
        // Runs only after registration succeeds and before the IntegrityCheckingUniffiLib
        // reference is touched, so that object's initializer runs with this library's symbols
        // already bound.
        uniffiEnsureInitialized()
        // Then crypto's own contract and checksum checks.
        IntegrityCheckingUniffiLib
    }

    /**
     * Objects cross as opaque Long handles: clone takes one handle and returns another for the
     * same object type, and free takes a handle and returns nothing, so a handle returned by clone
     * is released through the matching free.
     */
    external fun uniffi_openhealth_crypto_fn_clone_brainpoolp256r1keypair(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_openhealth_crypto_fn_free_brainpoolp256r1keypair(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Method calls take the receiver as `ptr`. A RustBuffer.ByValue result is a struct returned by
     * value, and its memory is released through ffi_openhealth_crypto_rustbuffer_free once the
     * bytes are read.
     */
    external fun uniffi_openhealth_crypto_fn_method_brainpoolp256r1keypair_private_key(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_crypto_fn_method_brainpoolp256r1keypair_public_key(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_crypto_fn_clone_cvcchainvalidationresult(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_openhealth_crypto_fn_free_cvcchainvalidationresult(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Same shape as the key-pair accessors: receiver handle in, serialized bytes out in a
     * RustBuffer.
     */
    external fun uniffi_openhealth_crypto_fn_method_cvcchainvalidationresult_end_entity_chr(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Returns the number of validated certificates as a plain u64 count, not a handle or a
     * buffer.
     */
    external fun uniffi_openhealth_crypto_fn_method_cvcchainvalidationresult_validated_certificates(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_openhealth_crypto_fn_clone_cvctrustanchor(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_openhealth_crypto_fn_free_cvctrustanchor(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Takes the certificate as the Long handle of another object, while the sibling constructor
     * below takes raw bytes; both return a new trust-anchor handle.
     */
    external fun uniffi_openhealth_crypto_fn_constructor_cvctrustanchor_from_certificate(`certificate`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    /**
     * Both arguments go over as separate by-value buffers. Errors come back only through
     * uniffi_out_err, not as a Kotlin exception thrown by this call.
     */
    external fun uniffi_openhealth_crypto_fn_constructor_cvctrustanchor_from_public_key_tlv(`reference`: RustBuffer.ByValue,
        `publicKeyTlv`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_openhealth_crypto_fn_method_cvctrustanchor_reference(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * outputLength is the only scalar argument and is passed as a 32-bit Int; key and message
     * travel as buffers, and the MAC comes back as one.
     */
    external fun uniffi_openhealth_crypto_fn_func_aes_cmac(`key`: RustBuffer.ByValue,
        `message`: RustBuffer.ByValue,
        `outputLength`: Int,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Both keys are raw byte buffers here rather than key-pair handles, so this function does not
     * use the key-pair handle type at all.
     */
    external fun uniffi_openhealth_crypto_fn_func_brainpool_p256r1_ecdh(`privateKey`: RustBuffer.ByValue,
        `peerPublicKey`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Takes no input besides the status and returns a new key-pair handle.
     */
    external fun uniffi_openhealth_crypto_fn_func_generate_brainpool_p256r1_key_pair(uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun uniffi_openhealth_crypto_fn_func_generate_elc_ephemeral_public_key(`cvc`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The chain, the trust-anchor list and the validation time arrive as three serialized buffers.
     * The result is a Long handle, so it is read through handle methods rather than decoded as
     * bytes.
     */
    external fun uniffi_openhealth_crypto_fn_func_validate_cvc_chain(`chain`: RustBuffer.ByValue,
        `trustAnchors`: RustBuffer.ByValue,
        `validationTime`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    /**
     * Returns Byte because booleans cross this boundary as one byte. The certificate is a handle
     * here, whereas verify_ecdsa_value_signature below takes the public key as bytes.
     */
    external fun uniffi_openhealth_crypto_fn_func_verify_cvc_ecdsa_value_signature(`certificate`: Long,
        `value`: RustBuffer.ByValue,
        `signature`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    external fun uniffi_openhealth_crypto_fn_func_verify_ecdsa_value_signature(`publicKey`: RustBuffer.ByValue,
        `value`: RustBuffer.ByValue,
        `signature`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    /**
     * Sizes are Long because the native side uses 64-bit lengths; alloc and reserve take them as
     * byte counts.
     */
    external fun ffi_openhealth_crypto_rustbuffer_alloc(`size`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_openhealth_crypto_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_openhealth_crypto_rustbuffer_free(`buf`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * The buffer goes in by value, so the passed struct is a copy. Callers must continue with the
     * returned struct, because any change to its length or data pointer is visible only there.
     */
    external fun ffi_openhealth_crypto_rustbuffer_reserve(`buf`: RustBuffer.ByValue,
        `additional`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Future functions come in groups of four for each result type. poll registers the callback
     * with callbackData, and complete takes the status and yields the typed value. cancel and free
     * take only the handle, so they cannot report an error.
     */
    external fun ffi_openhealth_crypto_rust_future_poll_u8(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * Unsigned and signed results share one Kotlin type. A u8 value of 200 arrives here as the
     * Byte -56 and must be read with toUByte() to get 200 back.
     */
    external fun ffi_openhealth_crypto_rust_future_complete_u8(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    external fun ffi_openhealth_crypto_rust_future_poll_i8(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_i8(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_complete_i8(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    external fun ffi_openhealth_crypto_rust_future_poll_u16(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_u16(`handle`: Long,
    ): Unit
    /**
     * The same sign rule holds for 16 bits: a u16 result of 40000 comes back as the Short -25536.
     */
    external fun ffi_openhealth_crypto_rust_future_complete_u16(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Short
    external fun ffi_openhealth_crypto_rust_future_poll_i16(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_i16(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_complete_i16(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Short
    external fun ffi_openhealth_crypto_rust_future_poll_u32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_u32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_complete_u32(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Int
    external fun ffi_openhealth_crypto_rust_future_poll_i32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_i32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_complete_i32(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Int
    external fun ffi_openhealth_crypto_rust_future_poll_u64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_u64(`handle`: Long,
    ): Unit
    /**
     * u64 also maps to Long, so values above Long.MAX_VALUE appear negative unless they are
     * converted with toULong().
     */
    external fun ffi_openhealth_crypto_rust_future_complete_u64(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun ffi_openhealth_crypto_rust_future_poll_i64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_i64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_complete_i64(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long
    external fun ffi_openhealth_crypto_rust_future_poll_f32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_f32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_complete_f32(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Float
    external fun ffi_openhealth_crypto_rust_future_poll_f64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_f64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_complete_f64(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Double
    external fun ffi_openhealth_crypto_rust_future_poll_rust_buffer(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * Returns a buffer struct that, like synchronous buffer results, is released through
     * ffi_openhealth_crypto_rustbuffer_free.
     */
    external fun ffi_openhealth_crypto_rust_future_complete_rust_buffer(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_openhealth_crypto_rust_future_poll_void(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_cancel_void(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_crypto_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * Still takes a status even though it returns no value, so an error or panic from the future
     * is reported only there.
     */
    external fun ffi_openhealth_crypto_rust_future_complete_void(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
}
