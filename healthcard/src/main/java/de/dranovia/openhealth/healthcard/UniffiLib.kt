/*
 * Declares the JNA direct mapping between Kotlin and the native openhealth_healthcard library,
 * with one external function per exported native symbol. On first access to the object, its
 * initializer binds these functions to the library and runs the contract-version and checksum
 * checks. It then registers the CardChannel callback object so that native code can call back into
 * Kotlin. The rest of the object is a flat list of entry points, and most of them fall into a few
 * groups: clone/free pairs for object handles, constructors and methods that take a receiver
 * handle, free functions that take a session handle, RustBuffer management, and a
 * poll/cancel/free/complete group for each future result type. Objects travel as opaque Long
 * handles, structured values as RustBuffer.ByValue, and booleans as Byte. Every entry point except
 * the callback-vtable setup and the future poll, cancel and free calls takes a
 * UniffiRustCallStatus that the native side fills with the outcome of the call.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Native

/**
 * Singleton, so the init block runs once, at the first touch of any member (CLEANER included),
 * before any external function here can be called.
 */
internal object UniffiLib {

    /**
     * Built on first use rather than in init; Kotlin's default lazy is synchronized, so concurrent
     * first uses still share a single cleaner.
     */
    internal val CLEANER by lazy { UniffiCleaner.create() }

    /**
     * The order matters. Registration has to come first, because the checks that follow and the
     * callback setup may call into the library, and an unbound external function cannot be
     * invoked.
     */
    init {
        // JNA direct mapping links every external fun declared in this class to the symbol of the
        // same name in the library that findLibraryName resolves. A missing symbol or library
        // surfaces here, during object initialization.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "openhealth_healthcard"))
        // Runs against IntegrityCheckingUniffiLib, a separate binding, so the check does not
        // depend on this object's own registration having matched.
        uniffiCheckContractApiVersion(IntegrityCheckingUniffiLib)
        // Runs after the version check, so a checksum comparison is only reached once the contract
        // version has been examined.
        uniffiCheckApiChecksums(IntegrityCheckingUniffiLib)
        // Initialize JNA callback object
        // A necessary step that prevents callbacks from getting GC'd, which causes native code to raise a SIGSEV on invocation.
        uniffiCallbackInterfaceCardChannel.register(this)
    }

    // JNA interface mappings

    external fun uniffi_openhealth_healthcard_fn_clone_cardaccessnumber(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Each free takes a handle and releases the native side of it. A handle must not be used after
     * it has been passed here, and it should be freed no more than once.
     */
    external fun uniffi_openhealth_healthcard_fn_free_cardaccessnumber(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Constructors take their arguments lowered (the digits here as a serialized RustBuffer) and
     * return the new object as a Long handle. If the native side rejects the input, the error is
     * reported through uniffi_out_err rather than as a valid handle.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_cardaccessnumber_from_digits(`digits`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * A method takes its receiver handle as ptr. The result comes back as a RustBuffer that the
     * caller has to read and then release with ffi_openhealth_healthcard_rustbuffer_free.
     */
    external fun uniffi_openhealth_healthcard_fn_method_cardaccessnumber_digits(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * A clone call gives another Long handle for the object behind the given one. Each handle
     * returned this way needs its own matching free.
     */
    external fun uniffi_openhealth_healthcard_fn_clone_cardchannel(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_free_cardchannel(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Takes the CardChannel vtable by value and reports no call status. It is the native entry
     * that accepts the function table for Kotlin-implemented card channels.
     */
    external fun uniffi_openhealth_healthcard_fn_init_callback_vtable_cardchannel(`vtable`: UniffiVTableCallbackInterfaceCardChannel,
    ): Unit
    /**
     * Booleans cross the boundary as Byte, 0 for false and 1 for true. The same encoding is used
     * by every Byte flag parameter in this object.
     */
    external fun uniffi_openhealth_healthcard_fn_method_cardchannel_supports_extended_length(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    /**
     * Both the command and the result travel as object handles, not as serialized bytes. The
     * returned Long is therefore a new handle that the caller owns and has to free.
     */
    external fun uniffi_openhealth_healthcard_fn_method_cardchannel_transmit(`ptr`: Long,
        `command`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * This clone/free pair, and the from_digits constructor below, make up all the cardpin entry
     * points declared here.
     */
    external fun uniffi_openhealth_healthcard_fn_clone_cardpin(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_free_cardpin(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The PIN digits go in as a RustBuffer. Later calls that use the PIN, such as verify_pin and
     * change_pin, take the resulting handle as a Long.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_cardpin_from_digits(`digits`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * commandapdu follows the usual pattern of a clone/free pair, several constructors, and one
     * method that produces output.
     */
    external fun uniffi_openhealth_healthcard_fn_clone_commandapdu(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_free_commandapdu(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Builds a command from raw bytes, whereas the constructors below build it from separate
     * header fields.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_commandapdu_from_bytes(`bytes`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * The four header fields are passed as Int, not Byte. Any range check on them belongs to the
     * native side, and its failures come back through uniffi_out_err.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_commandapdu_header_only(`cla`: Int,
        `ins`: Int,
        `p1`: Int,
        `p2`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Same header fields as header_only, plus a data body passed as a RustBuffer.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_commandapdu_with_data(`cla`: Int,
        `ins`: Int,
        `p1`: Int,
        `p2`: Int,
        `data`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Combines a data body with an expectedLength Int, so a single call covers a command that
     * sends data and also asks for a response length.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_commandapdu_with_data_and_expect(`cla`: Int,
        `ins`: Int,
        `p1`: Int,
        `p2`: Int,
        `data`: RustBuffer.ByValue,
        `expectedLength`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * The expected-length variant without a data body. Together with the three constructors above
     * it, it covers each combination of data present or absent and length present or absent.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_commandapdu_with_expect(`cla`: Int,
        `ins`: Int,
        `p1`: Int,
        `p2`: Int,
        `expectedLength`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Returns a Long handle, not a RustBuffer. The encoded bytes therefore stay wrapped in a
     * native object that must be freed after it has been read.
     */
    external fun uniffi_openhealth_healthcard_fn_method_commandapdu_to_vec(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * The healthcardcommand constructors below each return a handle to a command object. That
     * object can be turned into an APDU with to_apdu, or run with execute.
     */
    external fun uniffi_openhealth_healthcard_fn_clone_healthcardcommand(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_free_healthcardcommand(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * PIN-change command. The secrets are passed as RustBuffers, and dfSpecific is a Byte-encoded
     * boolean.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_change_reference_data(`passwordId`: Int,
        `dfSpecific`: Byte,
        `oldSecret`: RustBuffer.ByValue,
        `newSecret`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * The commandChaining flag is a Byte boolean. The with_data variant further down adds a data
     * body and a tag number.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_general_authenticate(`commandChaining`: Byte,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_general_authenticate_elc_step2(`ephemeralPkOpponent`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_general_authenticate_mutual_authentication_step1(`keyRef`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Adds a RustBuffer data body and an Int tagNo to the chaining flag.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_general_authenticate_with_data(`commandChaining`: Byte,
        `data`: RustBuffer.ByValue,
        `tagNo`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_get_pin_status(`passwordId`: Int,
        `dfSpecific`: Byte,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_get_random_values(`length`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_internal_authenticate(`challenge`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * The only healthcardcommand constructor shown whose sole parameter is the call-status out
     * parameter.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_list_public_keys(uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_manage_sec_env_for_signing(`psoAlgorithm`: RustBuffer.ByValue,
        `keyId`: Int,
        `dfSpecific`: Byte,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_manage_sec_env_for_verify_certificate(`car`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_manage_sec_env_select_private_key(`keyRef`: Int,
        `algorithmId`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_manage_sec_env_set_signature_key_reference(`keyRef`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_manage_sec_env_without_curves(`passwordId`: Int,
        `dfSpecific`: Byte,
        `oid`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_pso_compute_digital_signature(`dataToBeSigned`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_pso_compute_digital_signature_cvc(`dataToBeSigned`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * The first of six read constructors. The others add an SFI, an offset, an expected length, or
     * a combination of these, each given as an Int.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read(uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * SFI-based read with no offset or length. The native side decides the defaults for those.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read_sfi(`sfi`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * SFI read starting at an Int offset.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read_sfi_with_offset(`sfi`: Int,
        `offset`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * SFI read with both an offset and an expectedLength. It is the most specific of the read
     * variants.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read_sfi_with_offset_and_length(`sfi`: Int,
        `offset`: Int,
        `expectedLength`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read_with_offset(`offset`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_read_with_offset_and_length(`offset`: Int,
        `expectedLength`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_reset_retry_counter(`passwordId`: Int,
        `dfSpecific`: Byte,
        `puk`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_reset_retry_counter_with_new_secret(`passwordId`: Int,
        `dfSpecific`: Byte,
        `puk`: RustBuffer.ByValue,
        `newSecret`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Both flags are Byte booleans. selectParentElseRoot picks between the two targets named in
     * the parameter, and readFirst is a separate switch.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_select(`selectParentElseRoot`: Byte,
        `readFirst`: Byte,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_select_aid(`aid`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Extends select_aid with a next-or-first Byte flag, an FCP request flag, and an Int
     * fcpLength.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_select_aid_with_options(`aid`: RustBuffer.ByValue,
        `selectNextElseFirstOccurrence`: Byte,
        `requestFcp`: Byte,
        `fcpLength`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * FID select with a Byte flag that chooses between DF and EF as its name states.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_select_fid(`fid`: Int,
        `selectDfElseEf`: Byte,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_select_fid_with_options(`fid`: Int,
        `selectDfElseEf`: Byte,
        `requestFcp`: Byte,
        `fcpLength`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_constructor_healthcardcommand_verify_pin(`passwordId`: Int,
        `dfSpecific`: Byte,
        `encryptedPin`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Runs the command against a session handle. The outcome comes back as a RustBuffer that the
     * caller decodes and then frees, and native failures are reported through uniffi_out_err.
     */
    external fun uniffi_openhealth_healthcard_fn_method_healthcardcommand_execute(`ptr`: Long,
        `session`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Takes a status word as an Int and returns a serialized value, so the mapping of status words
     * is done entirely on the native side.
     */
    external fun uniffi_openhealth_healthcard_fn_method_healthcardcommand_map_status(`ptr`: Long,
        `sw`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The Byte flag uses the same encoding as the supports_extended_length results. A channel's
     * answer can therefore be passed straight in. The APDU comes back as a new handle.
     */
    external fun uniffi_openhealth_healthcard_fn_method_healthcardcommand_to_apdu(`ptr`: Long,
        `supportsExtendedLength`: Byte,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_clone_healthcardversion2(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_free_healthcardversion2(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The healthcardversion2 getters return RustBuffers, except is_health_card_version_21, which
     * returns a Byte boolean.
     */
    external fun uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_atr_version(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_environment_settings_version(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_gdo_version(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_key_info_version(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_logging_version(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_healthcardversion2_filling_instructions_version(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The only healthcardversion2 method here that returns a Byte instead of a RustBuffer.
     */
    external fun uniffi_openhealth_healthcard_fn_method_healthcardversion2_is_health_card_version_21(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun uniffi_openhealth_healthcard_fn_method_healthcardversion2_object_system_version(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_healthcardversion2_product_identification_object_system_version(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_clone_listpublickeyentry(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_free_listpublickeyentry(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_openhealth_healthcard_fn_method_listpublickeyentry_application_identifier(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_listpublickeyentry_key_reference(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_clone_listpublickeys(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_free_listpublickeys(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Returns the entries as one RustBuffer, which the reading side has to decode into a sequence.
     */
    external fun uniffi_openhealth_healthcard_fn_method_listpublickeys_entries(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Takes the application identifier as a RustBuffer and returns the matching key references,
     * serialized into a single buffer.
     */
    external fun uniffi_openhealth_healthcard_fn_method_listpublickeys_key_references_for_application_identifier(`ptr`: Long,
        `applicationIdentifier`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_clone_responseapdu(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_free_responseapdu(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_openhealth_healthcard_fn_constructor_responseapdu_from_bytes(`bytes`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Builds a response from a separate Int status word and a RustBuffer data body. from_bytes
     * above takes the whole response as one buffer instead.
     */
    external fun uniffi_openhealth_healthcard_fn_constructor_responseapdu_from_parts(`sw`: Int,
        `data`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_method_responseapdu_data(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Returns the status word directly as an Int, with no buffer to free, unlike data and to_vec.
     */
    external fun uniffi_openhealth_healthcard_fn_method_responseapdu_sw(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    /**
     * Like commandapdu_to_vec, this returns a handle instead of a RustBuffer, so the result has
     * its own lifetime and needs its own free.
     */
    external fun uniffi_openhealth_healthcard_fn_method_responseapdu_to_vec(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_clone_securechannel(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_free_securechannel(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The PINs are passed as handles, not as buffers. These securechannel methods have the same
     * names as the func_ functions further down, but take the channel handle as their receiver
     * instead of a session.
     */
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_change_pin(`ptr`: Long,
        `oldPin`: Long,
        `newPin`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_change_pin_with_puk(`ptr`: Long,
        `puk`: Long,
        `newPin`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_get_random(`ptr`: Long,
        `length`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_read_vsd(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_retrieve_certificate(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_retrieve_certificate_from(`ptr`: Long,
        `certificate`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_sign_challenge(`ptr`: Long,
        `challenge`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_supports_extended_length(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    /**
     * Same shape as cardchannel_transmit: the command handle goes in and the result handle comes
     * out. Code that accepts either kind of channel can treat the two in the same way.
     */
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_transmit(`ptr`: Long,
        `command`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_unlock_egk_with_puk(`ptr`: Long,
        `puk`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_method_securechannel_verify_pin(`ptr`: Long,
        `pin`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * vecofu8 is the handle type that holds the bytes here, and it is released with its own
     * clone/free pair.
     */
    external fun uniffi_openhealth_healthcard_fn_clone_vecofu8(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_free_vecofu8(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The only entry shown that turns a vecofu8 handle into a RustBuffer the Kotlin side can
     * decode. The handle itself still has to be freed separately.
     */
    external fun uniffi_openhealth_healthcard_fn_method_vecofu8_clone_as_nonzeroizing_vec(`ptr`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The free functions take the session as a Long handle in the first position, then their
     * arguments. Object arguments such as PINs are handles and byte arguments are RustBuffers.
     */
    external fun uniffi_openhealth_healthcard_fn_func_change_pin(`session`: Long,
        `oldPin`: Long,
        `newPin`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_func_change_pin_with_puk(`session`: Long,
        `puk`: Long,
        `newPin`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Returns a Long handle instead of a serialized result. The caller owns this handle and must
     * release it with the matching free.
     */
    external fun uniffi_openhealth_healthcard_fn_func_establish_secure_channel(`session`: Long,
        `cardAccessNumber`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Adds a RustBuffer of keys to the card-access-number variant above.
     */
    external fun uniffi_openhealth_healthcard_fn_func_establish_secure_channel_with_keys(`session`: Long,
        `cardAccessNumber`: Long,
        `keys`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_func_get_random(`session`: Long,
        `length`: Int,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The parse functions take raw data as a RustBuffer and return an object handle. Data the
     * native side rejects is reported through uniffi_out_err.
     */
    external fun uniffi_openhealth_healthcard_fn_func_parse_health_card_version2(`data`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_func_parse_list_public_keys(`data`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_openhealth_healthcard_fn_func_read_vsd(`session`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_func_retrieve_certificate(`session`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_func_retrieve_certificate_from(`session`: Long,
        `certificate`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_func_sign_challenge(`session`: Long,
        `challenge`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_func_unlock_egk_with_puk(`session`: Long,
        `puk`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_openhealth_healthcard_fn_func_verify_pin(`session`: Long,
        `pin`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Asks the native side for a buffer of at least size bytes. The size is a Long here.
     */
    external fun ffi_openhealth_healthcard_rustbuffer_alloc(`size`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Builds a Rust-owned RustBuffer from bytes that the Kotlin side lends as ForeignBytes. This
     * is how a Kotlin byte array gets into a form the RustBuffer parameters above accept.
     */
    external fun ffi_openhealth_healthcard_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Every RustBuffer the native side hands back must come here once it has been read. Freeing
     * the same buffer twice, or using it after freeing, is not allowed.
     */
    external fun ffi_openhealth_healthcard_rustbuffer_free(`buf`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The buffer passed in is given up. Only the returned RustBuffer, which holds at least the
     * requested additional capacity, may be used afterwards.
     */
    external fun ffi_openhealth_healthcard_rustbuffer_reserve(`buf`: RustBuffer.ByValue,
        `additional`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Futures follow a fixed order. Call poll with a continuation callback and callbackData,
     * repeating until the callback reports readiness. Then call complete once to get the value and
     * status, and finally call free. Cancel may be called before complete.
     */
    external fun ffi_openhealth_healthcard_rust_future_poll_u8(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    /**
     * Cancel takes no call status, so nothing reports whether the cancellation took effect.
     */
    external fun ffi_openhealth_healthcard_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    /**
     * Releases the future handle. It belongs last in the protocol, after complete or cancel.
     */
    external fun ffi_openhealth_healthcard_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * Unsigned and signed results share the Kotlin type of the same width. A u8 of 255 therefore
     * arrives as the Byte -1, and the caller has to reinterpret it as unsigned.
     */
    external fun ffi_openhealth_healthcard_rust_future_complete_u8(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun ffi_openhealth_healthcard_rust_future_poll_i8(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_i8(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_complete_i8(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun ffi_openhealth_healthcard_rust_future_poll_u16(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_u16(`handle`: Long,
    ): Unit
    /**
     * u16 results arrive as Short. For example, 65535 is read back as -1 unless it is converted,
     * for instance with toUShort().
     */
    external fun ffi_openhealth_healthcard_rust_future_complete_u16(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    external fun ffi_openhealth_healthcard_rust_future_poll_i16(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_i16(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_complete_i16(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    external fun ffi_openhealth_healthcard_rust_future_poll_u32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_u32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_complete_u32(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_openhealth_healthcard_rust_future_poll_i32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_i32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_complete_i32(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_openhealth_healthcard_rust_future_poll_u64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_u64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_complete_u64(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_openhealth_healthcard_rust_future_poll_i64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_i64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_complete_i64(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_openhealth_healthcard_rust_future_poll_f32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_f32(`handle`: Long,
    ): Unit
    /**
     * Floating-point results arrive as Kotlin Float and Double with no reinterpretation, unlike
     * the unsigned integer groups.
     */
    external fun ffi_openhealth_healthcard_rust_future_complete_f32(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    external fun ffi_openhealth_healthcard_rust_future_poll_f64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_f64(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_complete_f64(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Double
    /**
     * Rust-buffer futures use the same poll/cancel/free/complete order. The RustBuffer that
     * complete returns then needs its own rustbuffer_free, separate from freeing the future.
     */
    external fun ffi_openhealth_healthcard_rust_future_poll_rust_buffer(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * Returns the result buffer by value. Freeing the future does not release this buffer.
     */
    external fun ffi_openhealth_healthcard_rust_future_complete_rust_buffer(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Void futures go through the same protocol. complete is still required, because that is where
     * errors arrive through the status.
     */
    external fun ffi_openhealth_healthcard_rust_future_poll_void(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_cancel_void(`handle`: Long,
    ): Unit
    external fun ffi_openhealth_healthcard_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * Returns Unit, so the only outcome of the call is what it writes into uniffi_out_err.
     */
    external fun ffi_openhealth_healthcard_rust_future_complete_void(`handle`: Long,
        uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
}
