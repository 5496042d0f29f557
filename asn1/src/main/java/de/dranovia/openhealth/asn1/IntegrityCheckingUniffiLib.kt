/*
 * Binds the native openhealth_asn1 library's checksum and contract-version functions, and checks
 * them once, when the object is first used. The init block registers the external functions
 * through JNA. It then passes this object to a contract-version check and after that to a checksum
 * check, so both checks can call the functions declared below. Each checksum function takes no
 * arguments and returns a Short, while the contract-version function returns an Int.
 */
package de.dranovia.openhealth.asn1

import com.sun.jna.Native

internal object IntegrityCheckingUniffiLib {
    /**
     * Kotlin runs this block on first access to the object. If registration or a check throws,
     * that first access fails and the object cannot be initialised afterwards.
     */
    init {
        // Registration must come first, because the external functions below have no body until
        // JNA links them to the library found under this component name. Calling one of them
        // earlier fails.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "openhealth_asn1"))
        // Both checks receive this object so they can call its registered functions.
        uniffiCheckContractApiVersion(this)
        // Runs only after the contract-version call returns normally, since the initializer
        // executes these calls in sequence.
        uniffiCheckApiChecksums(this)
    }
    external fun uniffi_openhealth_asn1_checksum_func_parse_cv_certificate(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_func_read_tagged_object_value(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_func_write_tagged_object(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_asn1tag_class_(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_asn1tag_form(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_asn1tag_number(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificate_body(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificate_encoded_body_tlv(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificate_encoded_certificate_tlv(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificate_encoded_public_key_tlv(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificate_encoded_signature_tlv(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificate_signature(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certificate_effective_date(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certificate_expiration_date(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certificate_extensions(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certificate_holder_authorization_template(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certificate_holder_reference(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatebody_certification_authority_reference(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatebody_profile_identifier(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatebody_public_key(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatedate_day(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatedate_month(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificatedate_year(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvcertificateextensions_templates(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvchat_relative_authorization(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvchat_terminal_type_oid(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvdiscretionarydatatemplate_extension_data(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvdiscretionarydatatemplate_extension_id_oid(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvextensionfield_tag(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvextensionfield_value(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvpublickey_key_data(
    ): Short
    external fun uniffi_openhealth_asn1_checksum_method_cvpublickey_key_oid(
    ): Short
    external fun ffi_openhealth_asn1_uniffi_contract_version(
    ): Int
}
