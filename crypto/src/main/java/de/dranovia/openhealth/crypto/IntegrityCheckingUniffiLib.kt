/*
 * Binds the openhealth_crypto library's checksum and contract-version functions through JNA, then
 * checks on first use that the loaded library matches these bindings. The init block registers the
 * external functions, then runs the contract-version check and then the API checksum check, each
 * of which receives this object.
 */
package de.dranovia.openhealth.crypto

import com.sun.jna.Native

/**
 * Binding and checks run once, when this object is first used; UniffiLib's init touches it.
 */
internal object IntegrityCheckingUniffiLib {
    init {
        // Native.register binds every external fun declared here to the native library; it must
        // come before the two checks, which call those functions.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "openhealth_crypto"))
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }
    /**
     * One checksum accessor per exported function, method or constructor, named after it.
     */
    external fun uniffi_openhealth_crypto_checksum_func_aes_cmac(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_func_brainpool_p256r1_ecdh(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_func_generate_brainpool_p256r1_key_pair(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_func_generate_elc_ephemeral_public_key(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_func_validate_cvc_chain(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_func_verify_cvc_ecdsa_value_signature(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_func_verify_ecdsa_value_signature(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_method_brainpoolp256r1keypair_private_key(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_method_brainpoolp256r1keypair_public_key(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_method_cvcchainvalidationresult_end_entity_chr(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_method_cvcchainvalidationresult_validated_certificates(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_method_cvctrustanchor_reference(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_constructor_cvctrustanchor_from_certificate(
    ): Short
    external fun uniffi_openhealth_crypto_checksum_constructor_cvctrustanchor_from_public_key_tlv(
    ): Short
    /**
     * Returns an Int, unlike the checksum accessors above, which all return Short.
     */
    external fun ffi_openhealth_crypto_uniffi_contract_version(
    ): Int
}
