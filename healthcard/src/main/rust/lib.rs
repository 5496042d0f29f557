//! openhealth_healthcard: APDUs, eGK commands and exchanges, exported to the Kotlin bindings.

pub use openhealth_asn1::ffi;
use openhealth_asn1::{ffi_checksums, ffi_object, ffi_scaffolding};

pub mod apdu;
pub mod card_data;
pub mod card_objects;
pub mod channel;
pub mod command;
pub mod errors;
pub mod exchange;
pub mod status;

use apdu::{CommandApdu, ResponseApdu, VecOfU8};
use card_data::{CardAccessNumber, CardPin};
use card_objects::{HealthCardVersion2, ListPublicKeyEntry, ListPublicKeys};
use channel::{session_from_handle, CardChannelImpl, CardChannelVTable, Transport};
use command::HealthCardCommand;
use errors::{CardChannelError, CommandBuilderError};
use ffi::{call, lift_bytes, lift_string, lift_with, lower_bytes, lower_handles, lower_string, lower_with, new_handle, take_handle};
use ffi::{CallError, RustBuffer, RustCallStatus};
use status::{CertificateFile, PsoAlgorithm};

ffi_scaffolding!("healthcard");

ffi_object!("healthcard", "cardaccessnumber", CardAccessNumber);
ffi_object!("healthcard", "cardpin", CardPin);
ffi_object!("healthcard", "commandapdu", CommandApdu);
ffi_object!("healthcard", "healthcardcommand", HealthCardCommand);
ffi_object!("healthcard", "healthcardversion2", HealthCardVersion2);
ffi_object!("healthcard", "listpublickeyentry", ListPublicKeyEntry);
ffi_object!("healthcard", "listpublickeys", ListPublicKeys);
ffi_object!("healthcard", "responseapdu", ResponseApdu);
ffi_object!("healthcard", "vecofu8", VecOfU8);

/// Exports `uniffi_openhealth_healthcard_fn_<name>`; the body returns `Result<ret, CallError>`.
macro_rules! export {
    ($($name:literal)+ ($($arg:ident: $t:ty),*) -> $ret:ty { $($body:tt)* }) => {
        const _: () = {
            #[export_name = concat!("uniffi_openhealth_healthcard_fn_", $($name),+)]
            pub extern "C" fn f($($arg: $t,)* status: *mut $crate::ffi::RustCallStatus) -> $ret {
                $crate::ffi::call(status, move || -> Result<$ret, $crate::ffi::CallError> { $($body)* })
            }
        };
    };
}

/// Takes over the object behind an owned handle (consuming the handle).
fn obj<T>(handle: u64) -> std::sync::Arc<T> {
    unsafe { take_handle::<T>(handle) }
}

fn session(handle: u64) -> std::sync::Arc<dyn Transport> {
    unsafe { session_from_handle(handle) }
}

fn cmd(c: Result<HealthCardCommand, CommandBuilderError>) -> Result<u64, CallError> {
    Ok(new_handle(c?))
}

// ---- CardAccessNumber, CardPin ----

export!("constructor_cardaccessnumber_from_digits" (digits: RustBuffer) -> u64 {
    Ok(new_handle(CardAccessNumber::from_digits(&lift_string(digits)?)?))
});
export!("method_cardaccessnumber_digits" (ptr: u64) -> RustBuffer { Ok(lower_string(obj::<CardAccessNumber>(ptr).digits())) });
export!("constructor_cardpin_from_digits" (digits: RustBuffer) -> u64 {
    Ok(new_handle(CardPin::from_digits(&lift_string(digits)?)?))
});

// ---- CardChannel ----

#[export_name = "uniffi_openhealth_healthcard_fn_init_callback_vtable_cardchannel"]
/// # Safety
/// `vtable` points to a live vtable (its function pointers are copied).
pub unsafe extern "C" fn init_callback_vtable_cardchannel(vtable: *const CardChannelVTable) {
    if let Some(v) = vtable.as_ref() {
        channel::set_vtable(*v);
    }
}

#[export_name = "uniffi_openhealth_healthcard_fn_clone_cardchannel"]
pub extern "C" fn clone_cardchannel(handle: u64, status: *mut RustCallStatus) -> u64 {
    call(status, || {
        if handle & 1 == 1 {
            return Ok(channel::clone_foreign(handle));
        }
        Ok(unsafe { ffi::clone_handle::<CardChannelImpl>(handle) })
    })
}

#[export_name = "uniffi_openhealth_healthcard_fn_free_cardchannel"]
pub extern "C" fn free_cardchannel(handle: u64, status: *mut RustCallStatus) {
    call(status, || {
        drop(session(handle));
        Ok(())
    })
}

export!("method_cardchannel_supports_extended_length" (ptr: u64) -> i8 {
    Ok(session(ptr).supports_extended_length().map_err(|e| CallError::Unexpected(format!("{e:?}")))? as i8)
});
export!("method_cardchannel_transmit" (ptr: u64, command: u64) -> u64 {
    let response = session(ptr).transmit(&obj::<CommandApdu>(command)).map_err(CardChannelError::from)?;
    Ok(new_handle(response))
});

// ---- CommandApdu, ResponseApdu, VecOfU8 ----

export!("constructor_commandapdu_from_bytes" (bytes: RustBuffer) -> u64 {
    Ok(new_handle(CommandApdu::from_bytes(&lift_bytes(bytes)?)?))
});
export!("constructor_commandapdu_header_only" (cla: i32, ins: i32, p1: i32, p2: i32) -> u64 {
    Ok(new_handle(CommandApdu::from_ints(cla, ins, p1, p2, vec![], None)?))
});
export!("constructor_commandapdu_with_data" (cla: i32, ins: i32, p1: i32, p2: i32, data: RustBuffer) -> u64 {
    Ok(new_handle(CommandApdu::from_ints(cla, ins, p1, p2, lift_bytes(data)?, None)?))
});
export!("constructor_commandapdu_with_data_and_expect" (cla: i32, ins: i32, p1: i32, p2: i32, data: RustBuffer, expected_length: i32) -> u64 {
    Ok(new_handle(CommandApdu::from_ints(cla, ins, p1, p2, lift_bytes(data)?, Some(expected_length))?))
});
export!("constructor_commandapdu_with_expect" (cla: i32, ins: i32, p1: i32, p2: i32, expected_length: i32) -> u64 {
    Ok(new_handle(CommandApdu::from_ints(cla, ins, p1, p2, vec![], Some(expected_length))?))
});
export!("method_commandapdu_to_vec" (ptr: u64) -> u64 { Ok(new_handle(VecOfU8(obj::<CommandApdu>(ptr).to_vec()))) });

export!("constructor_responseapdu_from_bytes" (bytes: RustBuffer) -> u64 {
    Ok(new_handle(ResponseApdu::from_bytes(&lift_bytes(bytes)?)?))
});
export!("constructor_responseapdu_from_parts" (sw: i32, data: RustBuffer) -> u64 {
    Ok(new_handle(ResponseApdu::from_parts(sw, lift_bytes(data)?)?))
});
export!("method_responseapdu_data" (ptr: u64) -> RustBuffer { Ok(lower_bytes(&obj::<ResponseApdu>(ptr).data)) });
export!("method_responseapdu_sw" (ptr: u64) -> i32 { Ok(obj::<ResponseApdu>(ptr).sw as i32) });
export!("method_responseapdu_to_vec" (ptr: u64) -> u64 { Ok(new_handle(VecOfU8(obj::<ResponseApdu>(ptr).to_vec()))) });

export!("method_vecofu8_clone_as_nonzeroizing_vec" (ptr: u64) -> RustBuffer { Ok(lower_bytes(&obj::<VecOfU8>(ptr).0)) });

// ---- HealthCardCommand ----

export!("constructor_healthcardcommand_change_reference_data" (password_id: i32, df_specific: i8, old_secret: RustBuffer, new_secret: RustBuffer) -> u64 {
    let (old, new) = (lift_bytes(old_secret)?, lift_bytes(new_secret)?);
    cmd(HealthCardCommand::change_reference_data(password_id, df_specific != 0, &old, &new))
});
export!("constructor_healthcardcommand_general_authenticate" (command_chaining: i8) -> u64 {
    Ok(new_handle(HealthCardCommand::general_authenticate(command_chaining != 0)))
});
export!("constructor_healthcardcommand_general_authenticate_elc_step2" (pk: RustBuffer) -> u64 {
    cmd(HealthCardCommand::general_authenticate_elc_step2(&lift_bytes(pk)?))
});
export!("constructor_healthcardcommand_general_authenticate_mutual_authentication_step1" (key_ref: RustBuffer) -> u64 {
    cmd(HealthCardCommand::general_authenticate_mutual_authentication_step1(&lift_bytes(key_ref)?))
});
export!("constructor_healthcardcommand_general_authenticate_with_data" (command_chaining: i8, data: RustBuffer, tag_no: i32) -> u64 {
    cmd(HealthCardCommand::general_authenticate_with_data(command_chaining != 0, &lift_bytes(data)?, tag_no))
});
export!("constructor_healthcardcommand_get_pin_status" (password_id: i32, df_specific: i8) -> u64 {
    cmd(HealthCardCommand::get_pin_status(password_id, df_specific != 0))
});
export!("constructor_healthcardcommand_get_random_values" (length: i32) -> u64 {
    cmd(HealthCardCommand::get_random_values(length))
});
export!("constructor_healthcardcommand_internal_authenticate" (challenge: RustBuffer) -> u64 {
    Ok(new_handle(HealthCardCommand::internal_authenticate(&lift_bytes(challenge)?)))
});
export!("constructor_healthcardcommand_list_public_keys" () -> u64 { Ok(new_handle(HealthCardCommand::list_public_keys())) });
export!("constructor_healthcardcommand_manage_sec_env_for_signing" (pso_algorithm: RustBuffer, key_id: i32, df_specific: i8) -> u64 {
    let algorithm = lift_with(pso_algorithm, PsoAlgorithm::read)?;
    cmd(HealthCardCommand::manage_sec_env_for_signing(algorithm, key_id, df_specific != 0))
});
export!("constructor_healthcardcommand_manage_sec_env_for_verify_certificate" (car: RustBuffer) -> u64 {
    cmd(HealthCardCommand::manage_sec_env_for_verify_certificate(&lift_bytes(car)?))
});
export!("constructor_healthcardcommand_manage_sec_env_select_private_key" (key_ref: i32, algorithm_id: i32) -> u64 {
    cmd(HealthCardCommand::manage_sec_env_select_private_key(key_ref, algorithm_id))
});
export!("constructor_healthcardcommand_manage_sec_env_set_signature_key_reference" (key_ref: RustBuffer) -> u64 {
    cmd(HealthCardCommand::manage_sec_env_set_signature_key_reference(&lift_bytes(key_ref)?))
});
export!("constructor_healthcardcommand_manage_sec_env_without_curves" (password_id: i32, df_specific: i8, oid: RustBuffer) -> u64 {
    cmd(HealthCardCommand::manage_sec_env_without_curves(password_id, df_specific != 0, &lift_bytes(oid)?))
});
export!("constructor_healthcardcommand_pso_compute_digital_signature" (data: RustBuffer) -> u64 {
    Ok(new_handle(HealthCardCommand::pso_compute_digital_signature(&lift_bytes(data)?)))
});
export!("constructor_healthcardcommand_pso_compute_digital_signature_cvc" (data: RustBuffer) -> u64 {
    Ok(new_handle(HealthCardCommand::pso_compute_digital_signature_cvc(&lift_bytes(data)?)))
});
export!("constructor_healthcardcommand_read" () -> u64 { Ok(new_handle(HealthCardCommand::read())) });
export!("constructor_healthcardcommand_read_sfi" (sfi: i32) -> u64 { cmd(HealthCardCommand::read_sfi(sfi)) });
export!("constructor_healthcardcommand_read_sfi_with_offset" (sfi: i32, offset: i32) -> u64 {
    cmd(HealthCardCommand::read_sfi_with_offset(sfi, offset))
});
export!("constructor_healthcardcommand_read_sfi_with_offset_and_length" (sfi: i32, offset: i32, expected_length: i32) -> u64 {
    cmd(HealthCardCommand::read_sfi_with_offset_and_length(sfi, offset, expected_length))
});
export!("constructor_healthcardcommand_read_with_offset" (offset: i32) -> u64 { cmd(HealthCardCommand::read_with_offset(offset)) });
export!("constructor_healthcardcommand_read_with_offset_and_length" (offset: i32, expected_length: i32) -> u64 {
    cmd(HealthCardCommand::read_with_offset_and_length(offset, expected_length))
});
export!("constructor_healthcardcommand_reset_retry_counter" (password_id: i32, df_specific: i8, puk: RustBuffer) -> u64 {
    cmd(HealthCardCommand::reset_retry_counter(password_id, df_specific != 0, &lift_bytes(puk)?))
});
export!("constructor_healthcardcommand_reset_retry_counter_with_new_secret" (password_id: i32, df_specific: i8, puk: RustBuffer, new_secret: RustBuffer) -> u64 {
    let (puk, new) = (lift_bytes(puk)?, lift_bytes(new_secret)?);
    cmd(HealthCardCommand::reset_retry_counter_with_new_secret(password_id, df_specific != 0, &puk, &new))
});
export!("constructor_healthcardcommand_select" (select_parent_else_root: i8, read_first: i8) -> u64 {
    Ok(new_handle(HealthCardCommand::select(select_parent_else_root != 0, read_first != 0)))
});
export!("constructor_healthcardcommand_select_aid" (aid: RustBuffer) -> u64 { cmd(HealthCardCommand::select_aid(&lift_bytes(aid)?)) });
export!("constructor_healthcardcommand_select_aid_with_options" (aid: RustBuffer, next: i8, request_fcp: i8, fcp_length: i32) -> u64 {
    cmd(HealthCardCommand::select_aid_with_options(&lift_bytes(aid)?, next != 0, request_fcp != 0, fcp_length))
});
export!("constructor_healthcardcommand_select_fid" (fid: i32, select_df_else_ef: i8) -> u64 {
    cmd(HealthCardCommand::select_fid(fid, select_df_else_ef != 0))
});
export!("constructor_healthcardcommand_select_fid_with_options" (fid: i32, select_df_else_ef: i8, request_fcp: i8, fcp_length: i32) -> u64 {
    cmd(HealthCardCommand::select_fid_with_options(fid, select_df_else_ef != 0, request_fcp != 0, fcp_length))
});
export!("constructor_healthcardcommand_verify_pin" (password_id: i32, df_specific: i8, pin: RustBuffer) -> u64 {
    cmd(HealthCardCommand::verify_pin(password_id, df_specific != 0, &lift_bytes(pin)?))
});
export!("method_healthcardcommand_execute" (ptr: u64, session_handle: u64) -> RustBuffer {
    let (command, t) = (obj::<HealthCardCommand>(ptr), session(session_handle));
    Ok(command.execute(t.as_ref())?.lower())
});
export!("method_healthcardcommand_map_status" (ptr: u64, sw: i32) -> RustBuffer {
    let command = obj::<HealthCardCommand>(ptr);
    let sw = u16::try_from(sw).map_err(|_| CommandBuilderError::InvalidArgument(format!("status word {sw} out of range")))?;
    Ok(command.map_status(sw).lower())
});
export!("method_healthcardcommand_to_apdu" (ptr: u64, supports_extended_length: i8) -> u64 {
    Ok(new_handle(obj::<HealthCardCommand>(ptr).to_apdu(supports_extended_length != 0)?))
});

// ---- HealthCardVersion2, ListPublicKeys ----

export!("func_parse_health_card_version2" (data: RustBuffer) -> u64 {
    Ok(new_handle(HealthCardVersion2::parse(&lift_bytes(data)?)?))
});

macro_rules! version_getter {
    ($($name:literal => $method:ident),*) => {$(
        export!($name (ptr: u64) -> RustBuffer { Ok(lower_bytes(obj::<HealthCardVersion2>(ptr).$method())) });
    )*};
}
version_getter!(
    "method_healthcardversion2_filling_instructions_atr_version" => filling_instructions_atr_version,
    "method_healthcardversion2_filling_instructions_environment_settings_version" => filling_instructions_environment_settings_version,
    "method_healthcardversion2_filling_instructions_gdo_version" => filling_instructions_gdo_version,
    "method_healthcardversion2_filling_instructions_key_info_version" => filling_instructions_key_info_version,
    "method_healthcardversion2_filling_instructions_logging_version" => filling_instructions_logging_version,
    "method_healthcardversion2_filling_instructions_version" => filling_instructions_version,
    "method_healthcardversion2_object_system_version" => object_system_version,
    "method_healthcardversion2_product_identification_object_system_version" => product_identification_object_system_version
);
export!("method_healthcardversion2_is_health_card_version_21" (ptr: u64) -> i8 {
    Ok(obj::<HealthCardVersion2>(ptr).is_health_card_version_21() as i8)
});

export!("func_parse_list_public_keys" (data: RustBuffer) -> u64 {
    Ok(new_handle(ListPublicKeys::parse(&lift_bytes(data)?)?))
});
export!("method_listpublickeyentry_application_identifier" (ptr: u64) -> RustBuffer {
    Ok(lower_bytes(&obj::<ListPublicKeyEntry>(ptr).application_identifier))
});
export!("method_listpublickeyentry_key_reference" (ptr: u64) -> RustBuffer {
    Ok(lower_bytes(&obj::<ListPublicKeyEntry>(ptr).key_reference))
});
export!("method_listpublickeys_entries" (ptr: u64) -> RustBuffer { Ok(lower_handles(&obj::<ListPublicKeys>(ptr).entries)) });
export!("method_listpublickeys_key_references_for_application_identifier" (ptr: u64, application_identifier: RustBuffer) -> RustBuffer {
    let (list, aid) = (obj::<ListPublicKeys>(ptr), lift_bytes(application_identifier)?);
    let references = list.key_references_for_application_identifier(&aid);
    Ok(lower_with(|w| {
        w.i32(references.len() as i32);
        for r in &references {
            w.bytes(r);
        }
    }))
});

// ---- exchanges over a card channel ----

/// Exports the exchange flows as `<prefix><exchange>(handle, ...)`; `$transport` turns the owned
/// handle into the Transport they run over (a card session here, a SecureChannel in secure_channel.rs).
macro_rules! export_exchanges {
    ($prefix:literal, $transport:expr) => {
        export!($prefix "change_pin" (handle: u64, old_pin: u64, new_pin: u64) -> RustBuffer {
            let (t, old, new) = ($transport(handle), obj::<CardPin>(old_pin), obj::<CardPin>(new_pin));
            Ok(exchange::change_pin(t.as_ref(), &old, &new)?.lower())
        });
        export!($prefix "change_pin_with_puk" (handle: u64, puk: u64, new_pin: u64) -> RustBuffer {
            let (t, puk, new) = ($transport(handle), obj::<CardPin>(puk), obj::<CardPin>(new_pin));
            Ok(exchange::change_pin_with_puk(t.as_ref(), &puk, &new)?.lower())
        });
        export!($prefix "unlock_egk_with_puk" (handle: u64, puk: u64) -> RustBuffer {
            let (t, puk) = ($transport(handle), obj::<CardPin>(puk));
            Ok(exchange::unlock_egk_with_puk(t.as_ref(), &puk)?.lower())
        });
        export!($prefix "verify_pin" (handle: u64, pin: u64) -> RustBuffer {
            let (t, pin) = ($transport(handle), obj::<CardPin>(pin));
            Ok(exchange::verify_pin(t.as_ref(), &pin)?.lower())
        });
        export!($prefix "get_random" (handle: u64, length: i32) -> RustBuffer {
            Ok(lower_bytes(&exchange::get_random($transport(handle).as_ref(), length)?))
        });
        export!($prefix "read_vsd" (handle: u64) -> RustBuffer {
            Ok(lower_bytes(&exchange::read_vsd($transport(handle).as_ref())?))
        });
        export!($prefix "retrieve_certificate" (handle: u64) -> RustBuffer {
            Ok(lower_bytes(&exchange::retrieve_certificate($transport(handle).as_ref())?))
        });
        export!($prefix "retrieve_certificate_from" (handle: u64, certificate: RustBuffer) -> RustBuffer {
            let t = $transport(handle);
            let file = lift_with(certificate, CertificateFile::read)?;
            Ok(lower_bytes(&exchange::retrieve_certificate_from(t.as_ref(), file)?))
        });
        export!($prefix "sign_challenge" (handle: u64, challenge: RustBuffer) -> RustBuffer {
            let t = $transport(handle);
            Ok(lower_bytes(&exchange::sign_challenge(t.as_ref(), &lift_bytes(challenge)?)?))
        });
    };
}
export_exchanges!("func_", session);

// The SecureChannel functions and checksums are exported by secure_channel.rs.
ffi_checksums!("healthcard",
    "func_change_pin" => 64087,
    "func_change_pin_with_puk" => 58393,
    "func_get_random" => 28520,
    "func_parse_health_card_version2" => 27903,
    "func_parse_list_public_keys" => 12183,
    "func_read_vsd" => 57931,
    "func_retrieve_certificate" => 10071,
    "func_retrieve_certificate_from" => 53698,
    "func_sign_challenge" => 50262,
    "func_unlock_egk_with_puk" => 38700,
    "func_verify_pin" => 34679,
    "method_cardaccessnumber_digits" => 14696,
    "method_cardchannel_supports_extended_length" => 60990,
    "method_cardchannel_transmit" => 31455,
    "method_commandapdu_to_vec" => 26625,
    "method_healthcardcommand_execute" => 31504,
    "method_healthcardcommand_map_status" => 302,
    "method_healthcardcommand_to_apdu" => 61283,
    "method_healthcardversion2_filling_instructions_atr_version" => 40388,
    "method_healthcardversion2_filling_instructions_environment_settings_version" => 4025,
    "method_healthcardversion2_filling_instructions_gdo_version" => 17032,
    "method_healthcardversion2_filling_instructions_key_info_version" => 1855,
    "method_healthcardversion2_filling_instructions_logging_version" => 46767,
    "method_healthcardversion2_filling_instructions_version" => 57882,
    "method_healthcardversion2_is_health_card_version_21" => 47604,
    "method_healthcardversion2_object_system_version" => 38643,
    "method_healthcardversion2_product_identification_object_system_version" => 48447,
    "method_listpublickeyentry_application_identifier" => 55202,
    "method_listpublickeyentry_key_reference" => 40857,
    "method_listpublickeys_entries" => 32170,
    "method_listpublickeys_key_references_for_application_identifier" => 37685,
    "method_responseapdu_data" => 56790,
    "method_responseapdu_sw" => 32765,
    "method_responseapdu_to_vec" => 63594,
    "method_vecofu8_clone_as_nonzeroizing_vec" => 64895,
    "constructor_cardaccessnumber_from_digits" => 30005,
    "constructor_cardpin_from_digits" => 31862,
    "constructor_commandapdu_from_bytes" => 57785,
    "constructor_commandapdu_header_only" => 59458,
    "constructor_commandapdu_with_data" => 53335,
    "constructor_commandapdu_with_data_and_expect" => 59923,
    "constructor_commandapdu_with_expect" => 50767,
    "constructor_healthcardcommand_change_reference_data" => 40999,
    "constructor_healthcardcommand_general_authenticate" => 47641,
    "constructor_healthcardcommand_general_authenticate_elc_step2" => 1458,
    "constructor_healthcardcommand_general_authenticate_mutual_authentication_step1" => 24166,
    "constructor_healthcardcommand_general_authenticate_with_data" => 19391,
    "constructor_healthcardcommand_get_pin_status" => 6600,
    "constructor_healthcardcommand_get_random_values" => 10210,
    "constructor_healthcardcommand_internal_authenticate" => 3803,
    "constructor_healthcardcommand_list_public_keys" => 1945,
    "constructor_healthcardcommand_manage_sec_env_for_signing" => 27217,
    "constructor_healthcardcommand_manage_sec_env_for_verify_certificate" => 57906,
    "constructor_healthcardcommand_manage_sec_env_select_private_key" => 1600,
    "constructor_healthcardcommand_manage_sec_env_set_signature_key_reference" => 55686,
    "constructor_healthcardcommand_manage_sec_env_without_curves" => 59271,
    "constructor_healthcardcommand_pso_compute_digital_signature" => 18025,
    "constructor_healthcardcommand_pso_compute_digital_signature_cvc" => 46028,
    "constructor_healthcardcommand_read" => 28605,
    "constructor_healthcardcommand_read_sfi" => 1180,
    "constructor_healthcardcommand_read_sfi_with_offset" => 56066,
    "constructor_healthcardcommand_read_sfi_with_offset_and_length" => 50097,
    "constructor_healthcardcommand_read_with_offset" => 13464,
    "constructor_healthcardcommand_read_with_offset_and_length" => 2530,
    "constructor_healthcardcommand_reset_retry_counter" => 8650,
    "constructor_healthcardcommand_reset_retry_counter_with_new_secret" => 34807,
    "constructor_healthcardcommand_select" => 42007,
    "constructor_healthcardcommand_select_aid" => 34563,
    "constructor_healthcardcommand_select_aid_with_options" => 40741,
    "constructor_healthcardcommand_select_fid" => 20548,
    "constructor_healthcardcommand_select_fid_with_options" => 25716,
    "constructor_healthcardcommand_verify_pin" => 40370,
    "constructor_responseapdu_from_bytes" => 61389,
    "constructor_responseapdu_from_parts" => 27205,
);

pub mod pace;
pub mod sm;
pub mod secure_channel;
