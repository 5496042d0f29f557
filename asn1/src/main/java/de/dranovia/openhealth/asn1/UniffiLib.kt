/*
 * Binds the component's native library through JNA direct mapping and declares the entry points
 * Kotlin calls into it. The first access to the object registers the library and then runs the
 * integrity check, so both happen before any native call made through it. Native objects cross the
 * boundary as Long handles. Each object type has a clone and free pair plus one function per
 * accessor, and each accessor takes the handle and returns a primitive, another handle or a
 * RustBuffer. Most calls take a UniffiRustCallStatus that the native side fills in. The rustbuffer
 * and rust_future groups supply the buffer-management and async entry points.
 */
package de.dranovia.openhealth.asn1

import com.sun.jna.Native

/**
 * Kotlin runs the init block once, on the first access to this object, so a caller never reaches
 * an external function before the library is registered and checked.
 */
@Suppress("FunctionName", "NestedLambdaShadowedImplicitParameter")
internal object UniffiLib {
    /**
     * The cleaner is built on first access rather than at load time. Kotlin's default lazy is
     * synchronized, so concurrent first accesses still produce a single cleaner.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    init {
        // Direct mapping binds each external fun below to the native symbol of the same name, so
        // renaming a declaration breaks its binding. If the library can't be loaded this throws,
        // the object's initialization fails, and every later access to UniffiLib fails too.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "openhealth_asn1"))
        // Runs the contract version and checksum checks before the first call.
        IntegrityCheckingUniffiLib
    }

    /**
     * Asn1Tag handles: clone returns a separate handle with its own free, and a handle must not be
     * used after free. The accessors call the handle ptr, but it is the same Long.
     */
    external fun uniffi_openhealth_asn1_fn_clone_asn1tag(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_free_asn1tag(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * class_ and form come back as RustBuffers while number is a plain Int.
     * read_tagged_object_value and write_tagged_object keep the same split, taking tag and form as
     * buffers and number as Int.
     */
    external fun uniffi_openhealth_asn1_fn_method_asn1tag_class_(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_asn1tag_form(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_asn1tag_number(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    /**
     * For a CvCertificate, body returns a handle to a second object that needs its own free. The
     * four encoded_*_tlv accessors and signature return buffers instead.
     */
    external fun uniffi_openhealth_asn1_fn_clone_cvcertificate(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_free_cvcertificate(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_openhealth_asn1_fn_method_cvcertificate_body(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_method_cvcertificate_encoded_body_tlv(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_cvcertificate_encoded_certificate_tlv(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_cvcertificate_encoded_public_key_tlv(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_cvcertificate_encoded_signature_tlv(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_cvcertificate_signature(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_clone_cvcertificatebody(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_free_cvcertificatebody(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * On a CvCertificateBody, both dates, the authorization template and public_key return Long
     * handles to further objects. Extensions and the two references return buffers, and
     * profile_identifier returns one Byte.
     */
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatebody_certificate_effective_date(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatebody_certificate_expiration_date(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatebody_certificate_extensions(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatebody_certificate_holder_authorization_template(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatebody_certificate_holder_reference(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatebody_certification_authority_reference(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatebody_profile_identifier(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatebody_public_key(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_clone_cvcertificatedate(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_free_cvcertificatedate(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Day, month and year each come back as a single Byte, which the JVM reads as signed.
     */
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatedate_day(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatedate_month(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun uniffi_openhealth_asn1_fn_method_cvcertificatedate_year(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun uniffi_openhealth_asn1_fn_clone_cvcertificateextensions(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_free_cvcertificateextensions(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_openhealth_asn1_fn_method_cvcertificateextensions_templates(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_clone_cvchat(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_free_cvchat(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_openhealth_asn1_fn_method_cvchat_relative_authorization(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_cvchat_terminal_type_oid(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_clone_cvdiscretionarydatatemplate(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_free_cvdiscretionarydatatemplate(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_openhealth_asn1_fn_method_cvdiscretionarydatatemplate_extension_data(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_cvdiscretionarydatatemplate_extension_id_oid(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_clone_cvextensionfield(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_free_cvextensionfield(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * tag returns a Long handle, which needs its own free like any other handle, while value
     * returns a buffer.
     */
    external fun uniffi_openhealth_asn1_fn_method_cvextensionfield_tag(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_method_cvextensionfield_value(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_clone_cvpublickey(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_asn1_fn_free_cvpublickey(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_openhealth_asn1_fn_method_cvpublickey_key_data(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_method_cvpublickey_key_oid(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Parsing takes the input as a RustBuffer and returns a Long. uniffi_out_err has to be checked
     * before that Long is treated as a CvCertificate handle.
     */
    external fun uniffi_openhealth_asn1_fn_func_parse_cv_certificate(`data`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Direct mapping passes arguments by position, so the buffers must keep the declared order.
     * Here data comes first, whereas write_tagged_object takes value last.
     */
    external fun uniffi_openhealth_asn1_fn_func_read_tagged_object_value(`data`: RustBuffer.ByValue,
        `tag`: RustBuffer.ByValue,
        `form`: RustBuffer.ByValue,
        `number`: Int,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_asn1_fn_func_write_tagged_object(`tag`: RustBuffer.ByValue,
        `form`: RustBuffer.ByValue,
        `number`: Int,
        `value`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * These allocate, wrap, free and grow RustBuffers on the native side. reserve hands back a
     * RustBuffer, and that returned value is the one to keep using.
     */
    external fun ffi_openhealth_asn1_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun ffi_openhealth_asn1_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun ffi_openhealth_asn1_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun ffi_openhealth_asn1_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Each return type gets one set of poll, cancel, free and complete over a shared future
     * handle. poll passes callback and callbackData, and the native side invokes the callback
     * through UniffiRustFutureContinuationCallback with a poll result. complete fetches the value
     * and reports failure through the status. free releases the handle, so it comes last.
     */
    external fun ffi_openhealth_asn1_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_u8(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_u8(`handle`: Long, 
    ): Unit
    /**
     * The JVM has no unsigned types, so u8 and i8 both return Byte, and the 16-, 32- and 64-bit
     * pairs share Short, Int and Long. For example, a u8 result of 200 arrives as -56, and
     * toUByte() or masking with 0xFF recovers 200.
     */
    external fun ffi_openhealth_asn1_rust_future_complete_u8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun ffi_openhealth_asn1_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_i8(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_i8(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun ffi_openhealth_asn1_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_u16(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_u16(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_complete_u16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    external fun ffi_openhealth_asn1_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_i16(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_i16(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_complete_i16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    external fun ffi_openhealth_asn1_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_u32(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_u32(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_complete_u32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_openhealth_asn1_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_i32(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_i32(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_complete_i32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_openhealth_asn1_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_u64(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_u64(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_complete_u64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_openhealth_asn1_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_i64(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_i64(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_complete_i64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_openhealth_asn1_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_f32(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_f32(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_complete_f32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    external fun ffi_openhealth_asn1_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_f64(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_f64(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_complete_f64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Double
    external fun ffi_openhealth_asn1_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_rust_buffer(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_rust_buffer(`handle`: Long, 
    ): Unit
    /**
     * This variant hands the result back as a RustBuffer.
     */
    external fun ffi_openhealth_asn1_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun ffi_openhealth_asn1_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_cancel_void(`handle`: Long, 
    ): Unit
    external fun ffi_openhealth_asn1_rust_future_free_void(`handle`: Long, 
    ): Unit
    /**
     * The void variant returns nothing, so success or failure shows only in the status.
     */
    external fun ffi_openhealth_asn1_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
}
