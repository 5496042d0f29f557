package de.dranovia.openhealth.asn1

/**
 * Values of UniffiRustCallStatus.code. The trait-interface helpers below write the error codes
 * back into the status that the native side reads.
 */
const val UNIFFI_CALL_SUCCESS: Byte = 0.toByte()

const val UNIFFI_CALL_ERROR: Byte = 1.toByte()

const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2.toByte()

private const val UNIFFI_HANDLEMAP_INITIAL = 1L

private const val UNIFFI_HANDLEMAP_DELTA = 2L

/**
 * Runs a native call that may report a typed error. The callback must pass the given status to the
 * native function so it can be filled in. The status is checked before the result is returned, so
 * on any non-success status the caller gets an exception and never the value.
 */
private inline fun <U, reified E : kotlin.Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    var status: UniffiRustCallStatus = UniffiRustCallStatus();
    // The value is computed before the status check and is dropped unread if the check throws.
    val return_value = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return return_value
}

/**
 * Maps the status code to an outcome. A success code returns, the error code throws E built from
 * error_buf, and a panic throws InternalException. Any other code also throws InternalException,
 * showing the raw code.
 */
internal fun<E: kotlin.Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // The handler alone decides the exception type, and it must be able to read error_buf.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // when the rust code sees a panic, it tries to construct a rustbuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

// Rust call that is not expected to return a CALL_ERROR.
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // There is no typed error here, so the null handler is passed. Panics and unknown codes still
    // throw InternalException.
    val status: UniffiRustCallStatus = UniffiRustCallStatus()
    val return_value = callback(status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    return return_value
}

// Runs a call coming from Rust and reports any exception as an unexpected error.
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    // Only kotlin.Exception is caught, so a Throwable that is not an Exception escapes to the
    // caller. writeReturn runs only when makeCall returns normally.
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // The failure is reported back as text made from e.toString(), not as a typed error.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

// Like uniffiTraitInterfaceCall, but exceptions of type E are lowered and reported as call errors.
internal inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // E is reified so that this runtime check is possible. Only exceptions of type E become
        // CALL_ERROR; everything else becomes UNEXPECTED_ERROR.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

/**
 * This function is synchronized on its file class, so concurrent first loads see the property
 * consistently.
 */
@Synchronized
internal fun findLibraryName(componentName: String): String {
    // A system property can replace the library name. For componentName "x", the key is
    // "uniffi.component.x.libraryOverride".
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "openhealth_asn1"
}

/**
 * destroy runs even when block throws. Any exception from destroy is swallowed, so the block's
 * result or exception is what the caller sees. A null receiver is allowed and skips destroy.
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

// There are runtime checks to choose the correct implementation
// of the cleaner.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // For safety's sake: if the library hasn't been run in android_cleaner = true
        // mode, but is being run on Android, then we still need to think about
        // Android API versions.
        // So we check if java.lang.ref.Cleaner is there, and use that…
        java.lang.Class.forName("java.lang.ref.Cleaner")
        // Class.forName throws ClassNotFoundException when the class is absent, so this line is
        // reached only on runtimes that have java.lang.ref.Cleaner.
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // … otherwise, fallback to the JNA cleaner.
        UniffiJnaCleaner()
    }

/**
 * Parses a CV certificate from DER-encoded bytes.
 *
 * # Parameters
 *
 * * `data` - DER-encoded CV certificate bytes
 *
 * # Returns
 *
 * A parsed CV Certificate or an error if parsing fails.
 */
@Throws(Asn1FfiException::class)
fun `parseCvCertificate`(`data`: kotlin.ByteArray): CvCertificate {
    // The bytes are lowered into a native buffer. lift runs only after the status check passes, so
    // a parse failure surfaces as Asn1FfiException and never as a partly built certificate.
    return FfiConverterTypeCvCertificate.lift(
    uniffiRustCallWithError(Asn1FfiException.ErrorHandler) { _status ->
        UniffiLib.uniffi_openhealth_asn1_fn_func_parse_cv_certificate(
            FfiConverterByteArray.lower(`data`),
            _status)
})
}


/**
 * Reads the value from a tagged object with specific TAG and TagClass.
 *
 * This is a generic function that can read any tagged object,
 * whether it's an application-specific element (Tag with [Asn1TagClass::Application]) or
 * a context-specific element (Tag with [Asn1TagClass::ContextSpecific]).
 *
 * # Parameters
 *
 * * `data` - DER-encoded bytes containing the tagged object
 * * `class` - The tag class to read as ([Asn1TagClass::Application] or [Asn1TagClass::ContextSpecific])
 * * `form` - The tag form to read as ([Asn1TagForm::Primitive] or [Asn1TagForm::Constructed])
 * * `number` - The tag number to read as
 *
 * # Returns
 *
 * The raw tagged value bytes, or an error if reading fails.
 * The value bytes can then be raw data or nested TLV as needed.
 */
@Throws(Asn1FfiException::class)
fun `readTaggedObjectValue`(`data`: kotlin.ByteArray, `class`: Asn1TagClass, `form`: Asn1TagForm, `number`: Int): kotlin.ByteArray {
    // number is passed through without any range check on this side. Tag-number limits are
    // enforced, if at all, by the native call, which reports failures as Asn1FfiException.
    return FfiConverterByteArray.lift(
    uniffiRustCallWithError(Asn1FfiException.ErrorHandler) { _status ->
        UniffiLib.uniffi_openhealth_asn1_fn_func_read_tagged_object_value(
            FfiConverterByteArray.lower(`data`),
            FfiConverterTypeAsn1TagClass.lower(`class`),
            FfiConverterTypeAsn1TagForm.lower(`form`),
            FfiConverterInt.lower(`number`),
            _status)
})
}


/**
 * Writes a tagged object with specific TAG and TagClass.
 *
 * This is a generic function that can write any tagged object,
 * whether it's an application-specific element (Tag with [Asn1TagClass::Application]) or
 * a context-specific element (Tag with [Asn1TagClass::ContextSpecific]).
 *
 * # Parameters
 *
 * * `class` - The tag class to write as ([Asn1TagClass::Application] or [Asn1TagClass::ContextSpecific])
 * * `form` - The tag form to write as ([Asn1TagForm::Primitive] or [Asn1TagForm::Constructed])
 * * `number` - The tag number to write as
 * * `value` - Raw data to encapsulate with the tag
 *
 * # Returns
 *
 * DER-encoded tagged data, or an error if writing fails.
 */
@Throws(Asn1FfiException::class)
fun `writeTaggedObject`(`class`: Asn1TagClass, `form`: Asn1TagForm, `number`: Int, `value`: kotlin.ByteArray): kotlin.ByteArray {
    // As with reading, arguments are lowered in declaration order and the status check runs before
    // the result bytes are lifted.
    return FfiConverterByteArray.lift(
    uniffiRustCallWithError(Asn1FfiException.ErrorHandler) { _status ->
        UniffiLib.uniffi_openhealth_asn1_fn_func_write_tagged_object(
            FfiConverterTypeAsn1TagClass.lower(`class`),
            FfiConverterTypeAsn1TagForm.lower(`form`),
            FfiConverterInt.lower(`number`),
            FfiConverterByteArray.lower(`value`),
            _status)
})
}


/**
 * The version number is fixed here in the bindings. A library built against another contract makes
 * initialization fail with RuntimeException before any call is made.
 */
@Suppress("UNUSED_PARAMETER")
/**
 * Top level initializers, called by the UniFFI-generated scaffolding
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_openhealth_asn1_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Each expected value is narrowed with toShort, so values above 32767 wrap. For example,
    // 34495.toShort() is -31041, and that is what the library must return. A single mismatch
    // aborts the whole check.
    if (lib.uniffi_openhealth_asn1_checksum_func_parse_cv_certificate() != 34495.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_func_read_tagged_object_value() != 3021.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_func_write_tagged_object() != 20014.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_asn1tag_class_() != 35608.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_asn1tag_form() != 6586.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_asn1tag_number() != 54708.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificate_body() != 23097.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificate_encoded_body_tlv() != 9058.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificate_encoded_certificate_tlv() != 61243.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificate_encoded_public_key_tlv() != 42396.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificate_encoded_signature_tlv() != 28751.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificate_signature() != 17062.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certificate_effective_date() != 63179.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certificate_expiration_date() != 6157.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certificate_extensions() != 30107.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certificate_holder_authorization_template() != 20537.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certificate_holder_reference() != 12540.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certification_authority_reference() != 54603.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatebody_profile_identifier() != 22292.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatebody_public_key() != 15324.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatedate_day() != 35569.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatedate_month() != 2862.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificatedate_year() != 45801.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvcertificateextensions_templates() != 37623.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvchat_relative_authorization() != 9760.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvchat_terminal_type_oid() != 30377.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvdiscretionarydatatemplate_extension_data() != 7858.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvdiscretionarydatatemplate_extension_id_oid() != 4718.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvextensionfield_tag() != 25723.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvextensionfield_value() != 51367.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvpublickey_key_data() != 31436.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_openhealth_asn1_checksum_method_cvpublickey_key_oid() != 4185.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * @suppress
 */
fun uniffiEnsureInitialized() {
    // Touching each object forces its initializer to run now rather than at the first API call.
    IntegrityCheckingUniffiLib
    UniffiLib
}
