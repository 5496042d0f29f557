/*
 * Exposes a native cryptography library to Kotlin through UniFFI over JNA: AES-CMAC, Brainpool
 * P-256r1 key generation and ECDH, ECDSA signature checks, and CVC chain validation. Each public
 * function first lowers its Kotlin arguments into FFI values. It then calls UniffiLib with a fresh
 * UniffiRustCallStatus, and only lifts the raw result after uniffiCheckCallStatus has accepted
 * that status. A non-success status becomes a typed exception from the error handler, or an
 * InternalException. For calls in the other direction, the uniffiTraitInterfaceCall helpers catch
 * Kotlin exceptions and write them into the status, so nothing is thrown across the boundary.
 */
package de.dranovia.openhealth.crypto

import de.dranovia.openhealth.asn1.CvCertificate
import de.dranovia.openhealth.asn1.FfiConverterTypeCvCertificate

/**
 * Status codes shared with the native side: 0 means success, 1 means an expected error with a
 * serialized error in error_buf, and 2 means an unexpected failure with a string message in
 * error_buf.
 */
public const val UNIFFI_CALL_SUCCESS: Byte = 0

public const val UNIFFI_CALL_ERROR: Byte = 1

public const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2

// Call a rust function and check the returned status with the given error handler
@Suppress("NOTHING_TO_INLINE")
internal inline fun <U, E: kotlin.Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    // The native function fills this status object in place, so it must be created before the
    // callback runs and read only after it returns.
    var status = UniffiRustCallStatus()
    val return_value = callback(status)
    // Checking happens before the raw value is returned, so on an error or panic status the value
    // from the callback is discarded and the exception propagates instead.
    uniffiCheckCallStatus(errorHandler, status)
    return return_value
}

internal fun <E: kotlin.Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // The handler decodes the serialized error buffer into its own exception type, for example
        // CryptoException for the public crypto functions.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // when the rust code sees a panic, it tries to construct a rustbuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            // A non-empty buffer holds the panic message as a string; the else branch covers the
            // empty-buffer case described above.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: $status.code")
    }
}

// Call a rust function that returns a plain value
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // Used for native functions with no declared error type, so any error status goes to
    // UniffiNullRustCallStatusErrorHandler instead of a typed exception.
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * Runs Kotlin code on behalf of a native caller and reports the outcome through callStatus. Only
 * kotlin.Exception is caught, and it becomes code 2 with its toString() text. On success,
 * writeReturn receives the value and the status is left untouched.
 */
internal inline fun<T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Exception) {
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

/**
 * E must be reified so that the `is E` test works at runtime. A matching exception is serialized
 * by lowerError under code 1, and any other Exception falls back to code 2 with its toString()
 * text.
 */
internal inline fun<T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Exception) {
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

@Synchronized
internal fun findLibraryName(componentName: String): String {
    // For componentName "foo", this reads the system property
    // "uniffi.component.foo.libraryOverride". Setting it replaces the default library name
    // returned below.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "openhealth_crypto"
}

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // The contract version these bindings were generated for
    val bindings_contract_version = 30
    // The contract version reported by the native library
    val scaffolding_contract_version = lib.ffi_openhealth_crypto_uniffi_contract_version()
    // The two versions must match exactly, because a library built against another contract would
    // disagree on the FFI layout of calls.
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Each function, method and constructor used by these bindings is checked against its expected
    // checksum. The first mismatch throws, which stops use of a native library whose signatures
    // differ.
    if (lib.uniffi_openhealth_crypto_checksum_func_aes_cmac() != 57035.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_func_brainpool_p256r1_ecdh() != 17156.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_func_generate_brainpool_p256r1_key_pair() != 28398.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_func_generate_elc_ephemeral_public_key() != 36799.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_func_validate_cvc_chain() != 49288.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_func_verify_cvc_ecdsa_value_signature() != 52414.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_func_verify_ecdsa_value_signature() != 2504.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_method_brainpoolp256r1keypair_private_key() != 7089.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_method_brainpoolp256r1keypair_public_key() != 21212.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_method_cvcchainvalidationresult_end_entity_chr() != 53837.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_method_cvcchainvalidationresult_validated_certificates() != 8444.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_method_cvctrustanchor_reference() != 50798.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_constructor_cvctrustanchor_from_certificate() != 56515.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_crypto_checksum_constructor_cvctrustanchor_from_public_key_tlv() != 31750.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * @suppress
 */
public fun uniffiEnsureInitialized() {
    // Referencing both objects forces their initialization, so any loading or integrity failure
    // surfaces here instead of at the first crypto call.
    IntegrityCheckingUniffiLib
    UniffiLib
}

/**
 * destroy() runs whether block returns or throws. Anything destroy() throws is swallowed so it
 * cannot replace the block's result or exception, and a null receiver skips cleanup.
 */
inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        block(this)
    } finally {
        try {
            // N.B. our implementation is on the nullable type `Disposable?`.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }

// Uses java.lang.ref.Cleaner when it is available at runtime.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // This probes for the class reflectively; it exists on Java 9 and later, and on older
        // runtimes the ClassNotFoundException selects the JNA-based cleaner.
        java.lang.Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // … otherwise, fallback to the JNA cleaner.
        UniffiJnaCleaner()
    }

/**
 * @throws [CryptoException] 
 */
@Throws(CryptoException::class)

fun `aesCmac`(`key`: kotlin.ByteArray, `message`: kotlin.ByteArray, `outputLength`: kotlin.Int): kotlin.ByteArray {
    // key, message and outputLength are passed to the native AES-CMAC unchanged, and the returned
    // byte buffer is lifted into a new ByteArray; native errors surface as CryptoException.
    return FfiConverterByteArray.lift(
        uniffiRustCallWithError(CryptoException) { _status ->
        UniffiLib.uniffi_openhealth_crypto_fn_func_aes_cmac(
            FfiConverterByteArray.lower(`key`),
            FfiConverterByteArray.lower(`message`),
            FfiConverterInt.lower(`outputLength`),
            
            _status,)
    }
    )
}


/**
 * @throws [CryptoException] 
 */
@Throws(CryptoException::class)

fun `brainpoolP256r1Ecdh`(`privateKey`: kotlin.ByteArray, `peerPublicKey`: kotlin.ByteArray): kotlin.ByteArray {
    // Both keys cross as raw byte arrays, so their encoding is checked only by the native side,
    // which reports a bad key as CryptoException.
    return FfiConverterByteArray.lift(
        uniffiRustCallWithError(CryptoException) { _status ->
        UniffiLib.uniffi_openhealth_crypto_fn_func_brainpool_p256r1_ecdh(
            FfiConverterByteArray.lower(`privateKey`),
            FfiConverterByteArray.lower(`peerPublicKey`),
            
            _status,)
    }
    )
}


/**
 * @throws [CryptoException] 
 */
@Throws(CryptoException::class)

fun `generateBrainpoolP256r1KeyPair`(): BrainpoolP256r1KeyPair {
    // Takes no input; the native result is lifted into a BrainpoolP256r1KeyPair object.
    return FfiConverterTypeBrainpoolP256r1KeyPair.lift(
        uniffiRustCallWithError(CryptoException) { _status ->
        UniffiLib.uniffi_openhealth_crypto_fn_func_generate_brainpool_p256r1_key_pair(
            
            _status,)
    }
    )
}


/**
 * @throws [CryptoException] 
 */
@Throws(CryptoException::class)

fun `generateElcEphemeralPublicKey`(`cvc`: kotlin.ByteArray): kotlin.ByteArray {
    // Only the CVC bytes are sent, and the native side returns the public key as bytes.
    return FfiConverterByteArray.lift(
        uniffiRustCallWithError(CryptoException) { _status ->
        UniffiLib.uniffi_openhealth_crypto_fn_func_generate_elc_ephemeral_public_key(
            FfiConverterByteArray.lower(`cvc`),
            
            _status,)
    }
    )
}


/**
 * @throws [CryptoException] 
 */
@Throws(CryptoException::class)

fun `validateCvcChain`(`chain`: List<CvCertificate>, `trustAnchors`: List<CvcTrustAnchor>, `validationTime`: java.time.Instant): CvcChainValidationResult {
    // The chain and trust anchors are lowered as sequences in list order, and validationTime is
    // lowered as a timestamp. A failure comes back as CryptoException, and a success as a
    // CvcChainValidationResult.
    return FfiConverterTypeCvcChainValidationResult.lift(
        uniffiRustCallWithError(CryptoException) { _status ->
        UniffiLib.uniffi_openhealth_crypto_fn_func_validate_cvc_chain(
            FfiConverterSequenceTypeCvCertificate.lower(`chain`),
            FfiConverterSequenceTypeCvcTrustAnchor.lower(`trustAnchors`),
            FfiConverterTimestamp.lower(`validationTime`),
            
            _status,)
    }
    )
}


/**
 * @throws [CryptoException] 
 */
@Throws(CryptoException::class)

fun `verifyCvcEcdsaValueSignature`(`certificate`: CvCertificate, `value`: kotlin.ByteArray, `signature`: kotlin.ByteArray): kotlin.Boolean {
    // A false result and a thrown CryptoException are distinct outcomes: the Boolean is lifted
    // only when the status is success.
    return FfiConverterBoolean.lift(
        uniffiRustCallWithError(CryptoException) { _status ->
        UniffiLib.uniffi_openhealth_crypto_fn_func_verify_cvc_ecdsa_value_signature(
            FfiConverterTypeCvCertificate.lower(`certificate`),
            FfiConverterByteArray.lower(`value`),
            FfiConverterByteArray.lower(`signature`),
            
            _status,)
    }
    )
}


/**
 * @throws [CryptoException] 
 */
@Throws(CryptoException::class)

fun `verifyEcdsaValueSignature`(`publicKey`: kotlin.ByteArray, `value`: kotlin.ByteArray, `signature`: kotlin.ByteArray): kotlin.Boolean {
    // Same contract as the certificate variant, but the verifying key is given directly as
    // publicKey bytes instead of a CvCertificate.
    return FfiConverterBoolean.lift(
        uniffiRustCallWithError(CryptoException) { _status ->
        UniffiLib.uniffi_openhealth_crypto_fn_func_verify_ecdsa_value_signature(
            FfiConverterByteArray.lower(`publicKey`),
            FfiConverterByteArray.lower(`value`),
            FfiConverterByteArray.lower(`signature`),
            
            _status,)
    }
    )
}

private val UNIFFI_HANDLEMAP_INITIAL: Long = 1
private val UNIFFI_HANDLEMAP_DELTA: Long = 2
