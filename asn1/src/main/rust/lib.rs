//! openhealth_asn1: DER/TLV handling and card-verifiable certificates, exported to the Kotlin bindings.

pub mod cvc;
pub mod der;
pub mod ffi;

pub use cvc::*;

use ffi::{arc_handle, call, call_infallible, lift_bytes, lift_with, lower_bytes, lower_handles, lower_string, lower_with, new_handle};
use ffi::{take_handle, CallError, RustBuffer, RustCallStatus, Writer};

ffi_scaffolding!("asn1");

ffi_object!("asn1", "asn1tag", Asn1Tag);
ffi_object!("asn1", "cvcertificate", CvCertificate);
ffi_object!("asn1", "cvcertificatebody", CvCertificateBody);
ffi_object!("asn1", "cvcertificatedate", CvCertificateDate);
ffi_object!("asn1", "cvcertificateextensions", CvCertificateExtensions);
ffi_object!("asn1", "cvchat", CvChat);
ffi_object!("asn1", "cvdiscretionarydatatemplate", CvDiscretionaryDataTemplate);
ffi_object!("asn1", "cvextensionfield", CvExtensionField);
ffi_object!("asn1", "cvpublickey", CvPublicKey);

ffi_checksums!("asn1",
    "func_parse_cv_certificate" => 34495,
    "func_read_tagged_object_value" => 3021,
    "func_write_tagged_object" => 20014,
    "method_asn1tag_class_" => 35608,
    "method_asn1tag_form" => 6586,
    "method_asn1tag_number" => 54708,
    "method_cvcertificate_body" => 23097,
    "method_cvcertificate_encoded_body_tlv" => 9058,
    "method_cvcertificate_encoded_certificate_tlv" => 61243,
    "method_cvcertificate_encoded_public_key_tlv" => 42396,
    "method_cvcertificate_encoded_signature_tlv" => 28751,
    "method_cvcertificate_signature" => 17062,
    "method_cvcertificatebody_certificate_effective_date" => 63179,
    "method_cvcertificatebody_certificate_expiration_date" => 6157,
    "method_cvcertificatebody_certificate_extensions" => 30107,
    "method_cvcertificatebody_certificate_holder_authorization_template" => 20537,
    "method_cvcertificatebody_certificate_holder_reference" => 12540,
    "method_cvcertificatebody_certification_authority_reference" => 54603,
    "method_cvcertificatebody_profile_identifier" => 22292,
    "method_cvcertificatebody_public_key" => 15324,
    "method_cvcertificatedate_day" => 35569,
    "method_cvcertificatedate_month" => 2862,
    "method_cvcertificatedate_year" => 45801,
    "method_cvcertificateextensions_templates" => 37623,
    "method_cvchat_relative_authorization" => 9760,
    "method_cvchat_terminal_type_oid" => 30377,
    "method_cvdiscretionarydatatemplate_extension_data" => 7858,
    "method_cvdiscretionarydatatemplate_extension_id_oid" => 4718,
    "method_cvextensionfield_tag" => 25723,
    "method_cvextensionfield_value" => 51367,
    "method_cvpublickey_key_data" => 31436,
    "method_cvpublickey_key_oid" => 4185,
);

impl From<Asn1Error> for CallError {
    fn from(e: Asn1Error) -> Self {
        let (variant, reason) = match e {
            Asn1Error::Decode(r) => (1, r),
            Asn1Error::Encode(r) => (2, r),
        };
        let mut w = Writer::new();
        w.i32(variant).string(&reason);
        CallError::Expected(w.0)
    }
}

/// Exports `uniffi_openhealth_asn1_fn_method_<name>`: consumes the receiver handle and maps it.
macro_rules! method {
    ($name:literal, $t:ty, $ret:ty, |$s:ident| $body:expr) => {
        const _: () = {
            #[export_name = concat!("uniffi_openhealth_asn1_fn_method_", $name)]
            pub extern "C" fn method(ptr: u64, status: *mut RustCallStatus) -> $ret {
                call_infallible(status, || {
                    let $s = unsafe { take_handle::<$t>(ptr) };
                    $body
                })
            }
        };
    };
}

method!("asn1tag_class_", Asn1Tag, RustBuffer, |s| lower_with(|w| {
    w.enum_ordinal(s.class as usize);
}));
method!("asn1tag_form", Asn1Tag, RustBuffer, |s| lower_with(|w| {
    w.enum_ordinal(s.form as usize);
}));
method!("asn1tag_number", Asn1Tag, u32, |s| s.number);

method!("cvcertificate_body", CvCertificate, u64, |s| arc_handle(s.body.clone()));
method!("cvcertificate_encoded_body_tlv", CvCertificate, RustBuffer, |s| lower_bytes(&s.body_tlv));
method!("cvcertificate_encoded_certificate_tlv", CvCertificate, RustBuffer, |s| lower_bytes(&s.certificate_tlv));
method!("cvcertificate_encoded_public_key_tlv", CvCertificate, RustBuffer, |s| lower_bytes(&s.body.public_key_tlv));
method!("cvcertificate_encoded_signature_tlv", CvCertificate, RustBuffer, |s| lower_bytes(&s.signature_tlv));
method!("cvcertificate_signature", CvCertificate, RustBuffer, |s| lower_bytes(&s.signature));

method!("cvcertificatebody_certificate_effective_date", CvCertificateBody, u64, |s| arc_handle(s.effective_date.clone()));
method!("cvcertificatebody_certificate_expiration_date", CvCertificateBody, u64, |s| arc_handle(s.expiration_date.clone()));
method!("cvcertificatebody_certificate_extensions", CvCertificateBody, RustBuffer, |s| lower_with(|w| {
    match &s.extensions {
        Some(e) => w.i8(1).handle(arc_handle(e.clone())),
        None => w.i8(0),
    };
}));
method!("cvcertificatebody_certificate_holder_authorization_template", CvCertificateBody, u64, |s| arc_handle(s.chat.clone()));
method!("cvcertificatebody_certificate_holder_reference", CvCertificateBody, RustBuffer, |s| lower_bytes(&s.chr));
method!("cvcertificatebody_certification_authority_reference", CvCertificateBody, RustBuffer, |s| lower_bytes(&s.car));
method!("cvcertificatebody_profile_identifier", CvCertificateBody, u8, |s| s.profile_identifier);
method!("cvcertificatebody_public_key", CvCertificateBody, u64, |s| arc_handle(s.public_key.clone()));

method!("cvcertificatedate_day", CvCertificateDate, u8, |s| s.day);
method!("cvcertificatedate_month", CvCertificateDate, u8, |s| s.month);
method!("cvcertificatedate_year", CvCertificateDate, u8, |s| s.year);

method!("cvcertificateextensions_templates", CvCertificateExtensions, RustBuffer, |s| lower_handles(&s.templates));

method!("cvchat_relative_authorization", CvChat, RustBuffer, |s| lower_bytes(&s.relative_authorization));
method!("cvchat_terminal_type_oid", CvChat, RustBuffer, |s| lower_string(&s.terminal_type_oid));

method!("cvdiscretionarydatatemplate_extension_data", CvDiscretionaryDataTemplate, RustBuffer, |s| lower_handles(&s.extension_data));
method!("cvdiscretionarydatatemplate_extension_id_oid", CvDiscretionaryDataTemplate, RustBuffer, |s| lower_string(&s.extension_id_oid));

method!("cvextensionfield_tag", CvExtensionField, u64, |s| arc_handle(s.tag.clone()));
method!("cvextensionfield_value", CvExtensionField, RustBuffer, |s| lower_bytes(&s.value));

method!("cvpublickey_key_data", CvPublicKey, RustBuffer, |s| lower_bytes(&s.key_data));
method!("cvpublickey_key_oid", CvPublicKey, RustBuffer, |s| lower_string(&s.key_oid));

/// Class and form arguments: enum ordinals, as the asn1tag getters return them. Frees the buffer.
fn lift_ordinal(buf: RustBuffer) -> Result<usize, String> {
    lift_with(buf, |r| r.enum_ordinal(2))
}

#[export_name = "uniffi_openhealth_asn1_fn_func_parse_cv_certificate"]
pub extern "C" fn parse_cv_certificate_ffi(data: RustBuffer, status: *mut RustCallStatus) -> u64 {
    call(status, || Ok(new_handle(parse_cv_certificate(&lift_bytes(data)?)?)))
}

#[export_name = "uniffi_openhealth_asn1_fn_func_read_tagged_object_value"]
pub extern "C" fn read_tagged_object_value_ffi(
    data: RustBuffer,
    class: RustBuffer,
    form: RustBuffer,
    number: i32,
    status: *mut RustCallStatus,
) -> RustBuffer {
    call(status, || {
        let (data, class, form) = (lift_bytes(data), lift_ordinal(class), lift_ordinal(form));
        let (data, class, form) = (data?, class? as u8 + 1, form? == 1);
        let (tlv, rest) = der::parse_one(&data).map_err(Asn1Error::Decode)?;
        if !rest.is_empty() {
            return Err(Asn1Error::Decode("trailing data".into()).into());
        }
        if der::tag_parts(tlv.tag) != (class, form, number as u32) || number < 0 {
            return Err(Asn1Error::Decode(format!("unexpected tag {:02X}", tlv.tag)).into());
        }
        Ok(lower_bytes(tlv.value))
    })
}

#[export_name = "uniffi_openhealth_asn1_fn_func_write_tagged_object"]
pub extern "C" fn write_tagged_object_ffi(
    class: RustBuffer,
    form: RustBuffer,
    number: i32,
    value: RustBuffer,
    status: *mut RustCallStatus,
) -> RustBuffer {
    call(status, || {
        let (class, form, value) = (lift_ordinal(class), lift_ordinal(form), lift_bytes(value));
        let (class, form, value) = (class? as u8 + 1, form? == 1, value?);
        let number = u32::try_from(number).map_err(|_| Asn1Error::Encode(format!("negative tag number {number}")))?;
        let mut out = der::tag_bytes(class, form, number);
        out.extend(der::encode_length(value.len()));
        out.extend(value);
        Ok(lower_bytes(&out))
    })
}
