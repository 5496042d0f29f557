//! SecureChannel: PACE over a card session, then every command through secure messaging.

use crate::apdu::{CommandApdu, ResponseApdu, MAX_SHORT_DATA, MAX_SHORT_NE};
use crate::card_data::{CardAccessNumber, CardPin};
use crate::channel::Transport;
use crate::command::{Expect, HealthCardCommand};
use crate::errors::ExchangeError;
use crate::exchange;
use crate::ffi::{lift_bytes, lift_with, lower_bytes, new_handle, CallError, RustBuffer};
use crate::pace;
use crate::sm::SecureMessaging;
use crate::status::CertificateFile;
use crate::{obj, session};
use openhealth_asn1::{ffi_checksums, ffi_object};
use openhealth_crypto::brainpool_p256r1_private_scalar;
use std::sync::{Arc, Mutex};

/// Owns the card session until freed and keeps the secure messaging state.
pub struct SecureChannel {
    inner: Arc<dyn Transport>,
    extended: bool,
    sm: Mutex<SecureMessaging>,
}

impl Transport for SecureChannel {
    fn transmit(&self, c: &CommandApdu) -> Result<ResponseApdu, ExchangeError> {
        let mut sm = self.sm.lock().unwrap_or_else(|e| e.into_inner());
        let body = sm.wrap(c.cla, c.ins, c.p1, c.p2, &c.data, c.ne)?;
        // Extended length only where the channel has it and the command needs it.
        let extended = self.extended && (body.len() > MAX_SHORT_DATA || c.ne.is_some_and(|n| n > MAX_SHORT_NE));
        let wrapped = HealthCardCommand::new(c.cla | 0x0C, c.ins, c.p1, c.p2, body, Expect::Max).to_apdu(extended)?;
        let response = self.inner.transmit(&wrapped)?;
        let (data, sw) = sm.unwrap(&response.data, response.sw)?;
        Ok(ResponseApdu { data, sw })
    }

    fn supports_extended_length(&self) -> Result<bool, ExchangeError> {
        Ok(self.extended)
    }
}

fn establish(inner: Arc<dyn Transport>, can: &CardAccessNumber, keys: Option<&[[u8; 32]; 2]>) -> Result<u64, CallError> {
    let extended = inner.supports_extended_length()?;
    let session_keys = pace::establish(inner.as_ref(), can.digits(), keys)?;
    Ok(new_handle(SecureChannel { inner, extended, sm: Mutex::new(SecureMessaging::new(session_keys)) }))
}

/// The terminal's PACE private keys [mapping, ephemeral] from 64-digit hex strings.
fn parse_keys(keys: &[String]) -> Result<[[u8; 32]; 2], ExchangeError> {
    let invalid = || ExchangeError::InvalidArgument("keys must be two 32-byte hex private keys of brainpoolP256r1".into());
    let parse = |s: &String| -> Option<[u8; 32]> {
        if s.len() != 64 || !s.bytes().all(|c| c.is_ascii_hexdigit()) {
            return None;
        }
        let mut k = [0u8; 32];
        for (i, b) in k.iter_mut().enumerate() {
            *b = u8::from_str_radix(&s[2 * i..2 * i + 2], 16).ok()?;
        }
        Some(k).filter(|k| brainpool_p256r1_private_scalar(k).is_ok())
    };
    match keys {
        [a, b] => Ok([parse(a).ok_or_else(invalid)?, parse(b).ok_or_else(invalid)?]),
        _ => Err(invalid()),
    }
}

ffi_object!("healthcard", "securechannel", SecureChannel);

export!("func_establish_secure_channel" (session_handle: u64, card_access_number: u64) -> u64 {
    let (t, can) = (session(session_handle), obj::<CardAccessNumber>(card_access_number));
    establish(t, &can, None)
});
export!("func_establish_secure_channel_with_keys" (session_handle: u64, card_access_number: u64, keys: RustBuffer) -> u64 {
    let (t, can) = (session(session_handle), obj::<CardAccessNumber>(card_access_number));
    let keys = lift_with(keys, |r| (0..r.i32()?).map(|_| r.string()).collect::<Result<Vec<_>, _>>())?;
    establish(t, &can, Some(&parse_keys(&keys)?))
});

export!("method_securechannel_transmit" (ptr: u64, command: u64) -> u64 {
    Ok(new_handle(obj::<SecureChannel>(ptr).transmit(&obj::<CommandApdu>(command))?))
});
export!("method_securechannel_supports_extended_length" (ptr: u64) -> i8 { Ok(obj::<SecureChannel>(ptr).extended as i8) });
export_exchanges!("method_securechannel_", obj::<SecureChannel>);

ffi_checksums!("healthcard",
    "func_establish_secure_channel" => 834,
    "func_establish_secure_channel_with_keys" => 22326,
    "method_securechannel_change_pin" => 37765,
    "method_securechannel_change_pin_with_puk" => 1779,
    "method_securechannel_get_random" => 64445,
    "method_securechannel_read_vsd" => 14758,
    "method_securechannel_retrieve_certificate" => 12994,
    "method_securechannel_retrieve_certificate_from" => 34691,
    "method_securechannel_sign_challenge" => 7243,
    "method_securechannel_supports_extended_length" => 12500,
    "method_securechannel_transmit" => 10140,
    "method_securechannel_unlock_egk_with_puk" => 40017,
    "method_securechannel_verify_pin" => 58564,
);
