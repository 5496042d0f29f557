/*
 * Connects Kotlin callers to the native openhealth_healthcard library through JNA. Each public
 * function lowers its Kotlin arguments with FfiConverter objects, calls the matching UniffiLib
 * native entry point with a fresh call-status struct, checks that status, and lifts the native
 * result back into a Kotlin value. uniffiRustCallWithError and uniffiCheckCallStatus turn a
 * non-success status into the error type each caller picks (ExchangeException,
 * SecureChannelException, CardDataException) or into InternalException. uniffiTraitInterfaceCall
 * and its WithError variant work the other way: they run Kotlin code invoked from native code and
 * record any exception into a status that the native side reads. IntegrityCheckingUniffiLib
 * registers the library's contract-version and checksum symbols, and the two check functions
 * compare them with fixed expected values, so a mismatch between these bindings and the loaded
 * library surfaces as a RuntimeException.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    /**
     * Number of bytes in the region at data. A default-constructed instance has 0 here and a null
     * data pointer.
     */
    @JvmField var len: Int = 0
    /**
     * Address of the bytes themselves. It is nullable because a default-constructed struct has no
     * region yet.
     */
    @JvmField var data: Pointer? = null

    /**
     * The ByValue marker lets JNA pass the whole struct in a native argument or return slot,
     * instead of a pointer to it.
     */
    class ByValue :
        ForeignBytes(),
        Structure.ByValue
}

/**
 * Status code for a call that finished without error. Neither trait-interface helper below ever
 * writes it, so when makeCall and writeReturn both succeed, the status keeps whatever code it was
 * created with.
 */
internal const val UNIFFI_CALL_SUCCESS = 0.toByte()

/**
 * Written by uniffiTraitInterfaceCallWithError when the caught exception is of the declared error
 * type E. error_buf then holds that exception as lowered by the caller's lowerError.
 */
internal const val UNIFFI_CALL_ERROR = 1.toByte()

/**
 * Written by both trait-interface helpers for any other caught exception. error_buf then holds the
 * exception's toString() lowered as a string.
 */
internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

/**
 * By-value form of UniffiRustCallStatus, so JNA can pass or return the whole status struct rather
 * than a pointer to it.
 */
internal open class UniffiRustCallStatusByValue :
    UniffiRustCallStatus(),
    Structure.ByValue
/**
 * Public exception type that carries only a message string.
 */
class UniffiException(msg: String) : kotlin.Exception(msg)

internal val UNIFFI_HANDLEMAP_INITIAL = 1.toLong()
internal val UNIFFI_HANDLEMAP_DELTA = 2.toLong()

internal const val IDX_CALLBACK_FREE = 0

internal const val UNIFFI_CALLBACK_SUCCESS = 0

internal const val UNIFFI_CALLBACK_ERROR = 1

internal const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

/**
 * Runs callback with a newly created status object that the native call fills in, then checks that
 * status before returning the callback's value. The value is computed first but returned only if
 * uniffiCheckCallStatus does not throw, so on any error the native return value is dropped unread.
 * Because the function is inline, the native call inside callback runs in the caller's frame
 * without a separate lambda object.
 */
internal inline fun <U, E : kotlin.Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U
): U {
    // A fresh status per call means a code or buffer left over from an earlier call can never
    // affect this call's check.
    var status = UniffiRustCallStatus()
    // The callback must hand status to the native function as its status argument; the check below
    // only sees what the native side wrote into this object.
    val return_value = callback(status)
    // This check must run after the callback: the native side writes the code and error buffer
    // during the call, and checking earlier would only see the initial state.
    uniffiCheckCallStatus(errorHandler, status)
    return return_value
}

/**
 * Maps a filled call status to a normal return or an exception, checking in this order. Success
 * returns. A declared error is lifted from error_buf by the caller's handler, which takes
 * ownership of that buffer. A panic becomes InternalException carrying the native message, or a
 * fixed text if error_buf is empty. Any other code becomes InternalException that mentions the
 * status.
 */
internal fun <E : kotlin.Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus
) {
    // Returns without touching error_buf, so on success the buffer is neither read nor freed here.
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // The handler both builds the exception and disposes of error_buf. For
        // UniffiNullRustCallStatusErrorHandler, disposing means freeing it without reading its
        // content.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // when the rust code sees a panic, it tries to construct a rustBuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            // Example: a panic status whose error_buf holds 12 bytes yields an InternalException
            // whose message is those 12 bytes decoded by FfiConverterString.lift.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            // A len of 0 means there is no message to decode, so a fixed text is used instead.
            throw InternalException("Rust panic")
        }
    } else {
        // Reached only when none of the three status predicates matched.
        throw InternalException("Unknown rust call status: $status.code")
    }
}

// UniffiRustCallStatusErrorHandler implementation for times when we don't expect a CALL_ERROR
internal object UniffiNullRustCallStatusErrorHandler :
    UniffiRustCallStatusErrorHandler<InternalException> {
    /**
     * Used by uniffiRustCall, whose native functions declare no error type, so a CALL_ERROR status
     * is not expected there. The buffer is freed before the exception is built, which releases its
     * native memory even though its content is never read.
     */
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

/**
 * Wrapper around uniffiRustCallWithError for native calls without a declared error type. A
 * CALL_ERROR becomes InternalException through UniffiNullRustCallStatusErrorHandler, while panics
 * and unknown codes follow uniffiCheckCallStatus unchanged.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // The explicit type fixes the generic E as InternalException for the call below.
    val errorHandler: UniffiRustCallStatusErrorHandler<InternalException> = UniffiNullRustCallStatusErrorHandler
    return uniffiRustCallWithError(errorHandler, callback)
}

// Runs a call and records any exception as an unexpected error in the call status.
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit
) {
    // makeCall runs first, and writeReturn runs only if makeCall returned. An exception thrown
    // inside writeReturn is caught the same way as one from makeCall.
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // Only Exception subclasses are caught. An Error such as OutOfMemoryError is not written
        // to the status and propagates out of this function.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        // The exception's toString(), for example "java.lang.IllegalStateException: closed", is
        // lowered into a string buffer that the native side reads as the message.
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

/**
 * Works like uniffiTraitInterfaceCall but sorts caught exceptions by type. E is reified, so the
 * is-check below works at runtime despite type erasure; the function must therefore stay inline.
 */
internal inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // Example: with E as ExchangeException, a thrown ExchangeException becomes code 1 with
        // lowerError's buffer, while an IllegalArgumentException becomes code 2 with its
        // toString() text.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            // lowerError is called only for exceptions that passed the type check, so it never
            // sees any other type.
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            // This is the same fallback as in uniffiTraitInterfaceCall, so both helpers report
            // unexpected failures in one format.
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

@Synchronized
internal fun findLibraryName(componentName: String): String {
    // A system property named uniffi.component.<componentName>.libraryOverride replaces the
    // default library name when it is set. An unset property returns null and falls through to the
    // default.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        // The override is returned exactly as given, with no check that a library by that name
        // exists.
        return libOverride
    }
    // Default name. JNA maps it to the platform's file name, such as libopenhealth_healthcard.so
    // on Linux. componentName is used only for the property lookup above, never in this fallback.
    return "openhealth_healthcard"
}

/**
 * @suppress
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_openhealth_healthcard_uniffi_contract_version()
    // Exact equality is required: a library that reports any other contract version, higher or
    // lower, makes this throw RuntimeException.
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException(
            "UniFFI contract version mismatch: try cleaning and rebuilding your project"
        )
    }
}

/**
 * @suppress
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // Every exported function, method and constructor has its own checksum symbol in the library.
    // Each one is compared with a fixed Short, and the first mismatch throws RuntimeException, so
    // entries after it are not checked. Values above 32767 wrap when converted with toShort():
    // 64087 becomes 64087 - 65536 = -1449, the same 16-bit pattern that the native Short return
    // carries.
    if (lib.uniffi_openhealth_healthcard_checksum_func_change_pin() != 64087.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // This entry is checked separately from plain change_pin. A match on one says nothing about
    // the other.
    if (lib.uniffi_openhealth_healthcard_checksum_func_change_pin_with_puk() != 58393.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // Small expected values such as 834 fit in a Short and are compared unchanged by toShort().
    if (lib.uniffi_openhealth_healthcard_checksum_func_establish_secure_channel() !=
        834.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // The with_keys variant has its own symbol and expected value, apart from the plain
    // establish_secure_channel check above.
    if (lib.uniffi_openhealth_healthcard_checksum_func_establish_secure_channel_with_keys() !=
        22326.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_func_get_random() != 28520.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // The parse functions are checked here like the card-session functions, even though they take
    // only byte data.
    if (lib.uniffi_openhealth_healthcard_checksum_func_parse_health_card_version2() !=
        27903.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_func_parse_list_public_keys() !=
        12183.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_func_read_vsd() != 57931.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_func_retrieve_certificate() != 10071.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_func_retrieve_certificate_from() !=
        53698.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_func_sign_challenge() != 50262.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_func_unlock_egk_with_puk() != 38700.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_func_verify_pin() != 34679.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // From here on the checks cover methods on objects, such as CardAccessNumber, CardChannel and
    // CommandApdu, rather than free functions.
    if (lib.uniffi_openhealth_healthcard_checksum_method_cardaccessnumber_digits() !=
        14696.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_cardchannel_supports_extended_length() !=
        60990.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // The CardChannel transmit method is checked like every other method; CardChannel is also the
    // session type that the public functions in this file pass to native code.
    if (lib.uniffi_openhealth_healthcard_checksum_method_cardchannel_transmit() != 31455.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_commandapdu_to_vec() != 26625.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardcommand_execute() !=
        31504.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardcommand_map_status() !=
        302.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardcommand_to_apdu() !=
        61283.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // A long run of HealthCardVersion2 accessor methods follows, and each needs its own match.
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_atr_version() !=
        40388.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_environment_settings_version() !=
        4025.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_gdo_version() !=
        17032.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_key_info_version() !=
        1855.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_logging_version() !=
        46767.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_version() !=
        57882.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardversion2_is_health_card_version_21() !=
        47604.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardversion2_object_system_version() !=
        38643.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_healthcardversion2_product_identification_object_system_version() !=
        48447.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_listpublickeyentry_application_identifier() !=
        55202.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_listpublickeyentry_key_reference() !=
        40857.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // Example of wrapping: 32170 is below 32767, so toShort() leaves it as is.
    if (lib.uniffi_openhealth_healthcard_checksum_method_listpublickeys_entries() != 32170.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_listpublickeys_key_references_for_application_identifier() !=
        37685.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_responseapdu_data() != 56790.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_responseapdu_sw() != 32765.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_responseapdu_to_vec() != 63594.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // SecureChannel methods follow. Many share names with the free functions above but have
    // separate symbols and expected values.
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_change_pin() !=
        37765.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_change_pin_with_puk() !=
        1779.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_get_random() != 64445.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_read_vsd() != 14758.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_retrieve_certificate() !=
        12994.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_retrieve_certificate_from() !=
        34691.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_sign_challenge() !=
        7243.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_supports_extended_length() !=
        12500.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_transmit() != 10140.toShort()) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_unlock_egk_with_puk() !=
        40017.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_method_securechannel_verify_pin() !=
        58564.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // Expected 64895 wraps to 64895 - 65536 = -641 as a Short.
    if (lib.uniffi_openhealth_healthcard_checksum_method_vecofu8_clone_as_nonzeroizing_vec() !=
        64895.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // Constructor checksums follow. 59923 further down becomes -5613 after toShort(), while 1458
    // stays unchanged.
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_cardaccessnumber_from_digits() !=
        30005.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_cardpin_from_digits() !=
        31862.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_commandapdu_from_bytes() !=
        57785.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_commandapdu_header_only() !=
        59458.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_commandapdu_with_data() !=
        53335.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_commandapdu_with_data_and_expect() !=
        59923.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_commandapdu_with_expect() !=
        50767.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // HealthCardCommand constructors follow, one check per constructor symbol.
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_change_reference_data() !=
        40999.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_general_authenticate() !=
        47641.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_general_authenticate_elc_step2() !=
        1458.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_general_authenticate_mutual_authentication_step1() !=
        24166.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_general_authenticate_with_data() !=
        19391.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_get_pin_status() !=
        6600.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_get_random_values() !=
        10210.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_internal_authenticate() !=
        3803.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_list_public_keys() !=
        1945.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_manage_sec_env_for_signing() !=
        27217.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_manage_sec_env_for_verify_certificate() !=
        57906.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_manage_sec_env_select_private_key() !=
        1600.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_manage_sec_env_set_signature_key_reference() !=
        55686.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_manage_sec_env_without_curves() !=
        59271.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_pso_compute_digital_signature() !=
        18025.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_pso_compute_digital_signature_cvc() !=
        46028.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // The read constructors with and without offset and length each have their own symbol.
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read() !=
        28605.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read_sfi() !=
        1180.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read_sfi_with_offset() !=
        56066.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read_sfi_with_offset_and_length() !=
        50097.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read_with_offset() !=
        13464.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read_with_offset_and_length() !=
        2530.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_reset_retry_counter() !=
        8650.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_reset_retry_counter_with_new_secret() !=
        34807.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // The select constructors for aid and fid, with and without options, are each checked.
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_select() !=
        42007.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_select_aid() !=
        34563.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_select_aid_with_options() !=
        40741.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_select_fid() !=
        20548.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_select_fid_with_options() !=
        25716.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_verify_pin() !=
        40370.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_responseapdu_from_bytes() !=
        61389.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
    // Last check. Returning normally from this function means every listed checksum matched.
    if (lib.uniffi_openhealth_healthcard_checksum_constructor_responseapdu_from_parts() !=
        27205.toShort()
    ) {
        throw RuntimeException(
            "UniFFI API checksum mismatch: try cleaning and rebuilding your project"
        )
    }
}

/**
 * @suppress
 */
public fun uniffiEnsureInitialized() {
    // Naming each object forces its one-time class initialization; for IntegrityCheckingUniffiLib
    // this runs the Native.register call in its init block. Later calls do nothing more, because
    // an object initializes only once per class loader.
    IntegrityCheckingUniffiLib
    // Evaluated after the integrity object, so UniffiLib is initialized second.
    UniffiLib
}

/**
 * Runs block with the receiver and always calls destroy afterwards, whether block returns or
 * throws. A null receiver is allowed and simply skips destroy. Any Throwable from destroy is
 * discarded, so it can neither replace block's result nor hide block's own exception. Example: if
 * block throws and destroy also throws, the caller sees only block's exception.
 */
internal inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        // The result of block becomes the result of the whole expression, because the finally
        // clause produces no value.
        block(this)
    } finally {
        try {
            // N.B. our implementation is on the nullable type `Disposable?`.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }

/**
 * Picks the cleaner by checking whether java.lang.ref.Cleaner exists, as it does on Java 9 and
 * later. forName only loads the class for the test, and its return value is unused.
 */
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Use java.lang.ref.Cleaner when it is available.
        java.lang.Class.forName("java.lang.ref.Cleaner")
        // JavaLangRefCleaner is built only after the class lookup above succeeded.
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // Fallback to UniffiJnaCleaner
        UniffiJnaCleaner()
    }

/**
 * Lowers the session and both PINs, calls the native change_pin with ExchangeException as the
 * error handler, and lifts the returned response status. Arguments are lowered left to right
 * before the native call starts, and a native CALL_ERROR surfaces as ExchangeException.
 */
@Throws(ExchangeException::class)
fun changePin(session: CardChannel, oldPin: CardPin, newPin: CardPin): HealthCardResponseStatus =
    FfiConverterTypeHealthCardResponseStatus.lift(
        uniffiRustCallWithError(ExchangeException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_change_pin(
                FfiConverterTypeCardChannel.lower(session),
                FfiConverterTypeCardPin.lower(oldPin),
                FfiConverterTypeCardPin.lower(newPin),
                _status
            )
        }
    )

/**
 * Same flow as changePin, except that the first PIN argument is the PUK and the native entry point
 * is change_pin_with_puk.
 */
@Throws(ExchangeException::class)
fun changePinWithPuk(session: CardChannel, puk: CardPin, newPin: CardPin): HealthCardResponseStatus =
    FfiConverterTypeHealthCardResponseStatus.lift(
        uniffiRustCallWithError(ExchangeException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_change_pin_with_puk(
                FfiConverterTypeCardChannel.lower(session),
                FfiConverterTypeCardPin.lower(puk),
                FfiConverterTypeCardPin.lower(newPin),
                _status
            )
        }
    )

/**
 * Returns a SecureChannel object lifted from the native result. Native errors are lifted by
 * SecureChannelException rather than ExchangeException, so callers must catch a different type
 * than for the card exchange functions.
 */
@Throws(SecureChannelException::class)
fun establishSecureChannel(session: CardChannel, cardAccessNumber: CardAccessNumber): SecureChannel =
    FfiConverterTypeSecureChannel.lift(
        uniffiRustCallWithError(SecureChannelException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_establish_secure_channel(
                FfiConverterTypeCardChannel.lower(session),
                FfiConverterTypeCardAccessNumber.lower(cardAccessNumber),
                _status
            )
        }
    )

/**
 * The whole keys list is lowered into one RustBuffer and passed as the native parameter
 * keys.
 */
@Throws(SecureChannelException::class)
fun establishSecureChannelWithKeys(
    session: CardChannel,
    cardAccessNumber: CardAccessNumber,
    keys: List<String>
): SecureChannel =
    FfiConverterTypeSecureChannel.lift(
        uniffiRustCallWithError(SecureChannelException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_establish_secure_channel_with_keys(
                FfiConverterTypeCardChannel.lower(session),
                FfiConverterTypeCardAccessNumber.lower(cardAccessNumber),
                FfiConverterSequenceString.lower(keys),
                _status
            )
        }
    )

/**
 * length goes straight to FfiConverterInt.lower as a 32-bit Int with no range check here. 0 or a
 * negative value reaches the native function unchanged.
 */
@Throws(ExchangeException::class)
fun getRandom(session: CardChannel, length: Int): ByteArray =
    FfiConverterByteArray.lift(
        uniffiRustCallWithError(ExchangeException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_get_random(
                FfiConverterTypeCardChannel.lower(session),
                FfiConverterInt.lower(length),
                _status
            )
        }
    )

/**
 * Needs no card session: data is lowered into a buffer, and parse failures arrive as
 * CardDataException.
 */
@Throws(CardDataException::class)
fun parseHealthCardVersion2(data: ByteArray): HealthCardVersion2 =
    FfiConverterTypeHealthCardVersion2.lift(
        uniffiRustCallWithError(CardDataException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_parse_health_card_version2(
                FfiConverterByteArray.lower(data),
                _status
            )
        }
    )

/**
 * Same shape as parseHealthCardVersion2, but the result is lifted as ListPublicKeys.
 */
@Throws(CardDataException::class)
fun parseListPublicKeys(data: ByteArray): ListPublicKeys =
    FfiConverterTypeListPublicKeys.lift(
        uniffiRustCallWithError(CardDataException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_parse_list_public_keys(
                FfiConverterByteArray.lower(data),
                _status
            )
        }
    )

/**
 * Reads through the session and returns the raw bytes. Decoding them is left to the caller, for
 * example through the parse functions above where they apply.
 */
@Throws(ExchangeException::class)
fun readVsd(session: CardChannel): ByteArray =
    FfiConverterByteArray.lift(
        uniffiRustCallWithError(ExchangeException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_read_vsd(
                FfiConverterTypeCardChannel.lower(session),
                _status
            )
        }
    )

/**
 * Takes no file selector. retrieveCertificateFrom below is the variant that names the file through
 * CertificateFile.
 */
@Throws(ExchangeException::class)
fun retrieveCertificate(session: CardChannel): ByteArray =
    FfiConverterByteArray.lift(
        uniffiRustCallWithError(ExchangeException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_retrieve_certificate(
                FfiConverterTypeCardChannel.lower(session),
                _status
            )
        }
    )

/**
 * certificate is lowered alongside the session, so the native function decides which file to read
 * from its value.
 */
@Throws(ExchangeException::class)
fun retrieveCertificateFrom(session: CardChannel, certificate: CertificateFile): ByteArray =
    FfiConverterByteArray.lift(
        uniffiRustCallWithError(ExchangeException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_retrieve_certificate_from(
                FfiConverterTypeCardChannel.lower(session),
                FfiConverterTypeCertificateFile.lower(certificate),
                _status
            )
        }
    )

/**
 * The challenge bytes are lowered unchanged, and the returned array is exactly what the native
 * function produced.
 */
@Throws(ExchangeException::class)
fun signChallenge(session: CardChannel, challenge: ByteArray): ByteArray =
    FfiConverterByteArray.lift(
        uniffiRustCallWithError(ExchangeException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_sign_challenge(
                FfiConverterTypeCardChannel.lower(session),
                FfiConverterByteArray.lower(challenge),
                _status
            )
        }
    )

/**
 * Takes only the PUK, unlike changePinWithPuk, and returns a response status rather than throwing
 * for a card-level result.
 */
@Throws(ExchangeException::class)
fun unlockEgkWithPuk(session: CardChannel, puk: CardPin): HealthCardResponseStatus =
    FfiConverterTypeHealthCardResponseStatus.lift(
        uniffiRustCallWithError(ExchangeException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_unlock_egk_with_puk(
                FfiConverterTypeCardChannel.lower(session),
                FfiConverterTypeCardPin.lower(puk),
                _status
            )
        }
    )

/**
 * Returns VerifyPinResult rather than HealthCardResponseStatus. Exchange failures still throw
 * ExchangeException.
 */
@Throws(ExchangeException::class)
fun verifyPin(session: CardChannel, pin: CardPin): VerifyPinResult =
    FfiConverterTypeVerifyPinResult.lift(
        uniffiRustCallWithError(ExchangeException) { _status ->
            UniffiLib.uniffi_openhealth_healthcard_fn_func_verify_pin(
                FfiConverterTypeCardChannel.lower(session),
                FfiConverterTypeCardPin.lower(pin),
                _status
            )
        }
    )

// The contract version and checksum functions of the native library,
// used to verify that the bindings match the loaded library.
internal object IntegrityCheckingUniffiLib {
    // Runs once, on first access to this object. JNA binds each external fun below to the exported
    // symbol of the same name in the library chosen by findLibraryName.
    init {
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "openhealth_healthcard"))
    }

    // Checksum getters take no arguments and return a Short, which uniffiCheckApiChecksums
    // compares with its expected value.
    external fun uniffi_openhealth_healthcard_checksum_func_change_pin(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_change_pin_with_puk(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_establish_secure_channel(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_establish_secure_channel_with_keys(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_get_random(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_parse_health_card_version2(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_parse_list_public_keys(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_read_vsd(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_retrieve_certificate(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_retrieve_certificate_from(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_sign_challenge(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_unlock_egk_with_puk(): Short

    external fun uniffi_openhealth_healthcard_checksum_func_verify_pin(): Short

    // Method checksum getters start here, in the same order as the checks in
    // uniffiCheckApiChecksums.
    external fun uniffi_openhealth_healthcard_checksum_method_cardaccessnumber_digits(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_cardchannel_supports_extended_length(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_cardchannel_transmit(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_commandapdu_to_vec(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardcommand_execute(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardcommand_map_status(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardcommand_to_apdu(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_atr_version(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_environment_settings_version(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_gdo_version(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_key_info_version(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_logging_version(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardversion2_filling_instructions_version(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardversion2_is_health_card_version_21(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardversion2_object_system_version(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_healthcardversion2_product_identification_object_system_version(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_listpublickeyentry_application_identifier(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_listpublickeyentry_key_reference(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_listpublickeys_entries(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_listpublickeys_key_references_for_application_identifier(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_responseapdu_data(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_responseapdu_sw(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_responseapdu_to_vec(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_change_pin(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_change_pin_with_puk(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_get_random(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_read_vsd(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_retrieve_certificate(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_retrieve_certificate_from(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_sign_challenge(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_supports_extended_length(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_transmit(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_unlock_egk_with_puk(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_securechannel_verify_pin(): Short

    external fun uniffi_openhealth_healthcard_checksum_method_vecofu8_clone_as_nonzeroizing_vec(): Short

    // Constructor checksum getters start here.
    external fun uniffi_openhealth_healthcard_checksum_constructor_cardaccessnumber_from_digits(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_cardpin_from_digits(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_commandapdu_from_bytes(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_commandapdu_header_only(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_commandapdu_with_data(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_commandapdu_with_data_and_expect(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_commandapdu_with_expect(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_change_reference_data(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_general_authenticate(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_general_authenticate_elc_step2(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_general_authenticate_mutual_authentication_step1(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_general_authenticate_with_data(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_get_pin_status(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_get_random_values(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_internal_authenticate(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_list_public_keys(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_manage_sec_env_for_signing(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_manage_sec_env_for_verify_certificate(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_manage_sec_env_select_private_key(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_manage_sec_env_set_signature_key_reference(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_manage_sec_env_without_curves(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_pso_compute_digital_signature(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_pso_compute_digital_signature_cvc(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read_sfi(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read_sfi_with_offset(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read_sfi_with_offset_and_length(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read_with_offset(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_read_with_offset_and_length(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_reset_retry_counter(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_reset_retry_counter_with_new_secret(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_select(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_select_aid(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_select_aid_with_options(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_select_fid(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_select_fid_with_options(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_healthcardcommand_verify_pin(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_responseapdu_from_bytes(): Short

    external fun uniffi_openhealth_healthcard_checksum_constructor_responseapdu_from_parts(): Short

    // The returned Int is compared with the bindings' expected contract version in
    // uniffiCheckContractApiVersion.
    external fun ffi_openhealth_healthcard_uniffi_contract_version(): Int
}
