//! SecureChannel: PACE over a card session, then every command through secure messaging.

use crate::apdu::{CommandApdu, ResponseApdu};
use crate::card_data::{CardAccessNumber, CardPin};
use crate::channel::Transport;
use crate::errors::{ApduError, ExchangeError, LengthClass};
use crate::exchange;
use crate::ffi::{lift_bytes, lift_with, lower_bytes, new_handle, CallError, RustBuffer};
use crate::pace::{self, PaceError};
use crate::sm::{SecureMessaging, SmError};
use crate::status::{CertificateFile, HealthCardResponseStatus};
use crate::{obj, session};
use openhealth_asn1::{ffi_checksums, ffi_object};
use std::sync::{Arc, Mutex};

/// Owns the card session until freed and keeps the secure messaging state.
pub struct SecureChannel {
    inner: Arc<dyn Transport>,
    extended: bool,
    sm: Mutex<SecureMessaging>,
}

fn sm_error(e: SmError) -> ExchangeError {
    match e {
        SmError::TooLong(n) => ExchangeError::Apdu(ApduError::DataTooLong(n as u32, LengthClass::Short)),
        SmError::Plain(sw) => ExchangeError::Status(HealthCardResponseStatus::from_sw(sw)),
        SmError::Decode(r) => ExchangeError::Asn1Decode(r),
        SmError::Mac => ExchangeError::Crypto("secure messaging response MAC does not verify".into()),
        SmError::Crypto(r) => ExchangeError::Crypto(r),
    }
}

impl Transport for SecureChannel {
    fn transmit(&self, c: &CommandApdu) -> Result<ResponseApdu, ExchangeError> {
        let mut sm = self.sm.lock().unwrap_or_else(|e| e.into_inner());
        let wrapped = sm.wrap(c.cla, c.ins, c.p1, c.p2, &c.data, c.ne.map(|n| n as usize), self.extended).map_err(sm_error)?;
        let response = self.inner.transmit(&CommandApdu::from_bytes(&wrapped)?)?;
        let (data, sw) = sm.unwrap(&response.data, response.sw).map_err(sm_error)?;
        Ok(ResponseApdu { data, sw })
    }

    fn supports_extended_length(&self) -> Result<bool, ExchangeError> {
        Ok(self.extended)
    }
}

fn establish(inner: Arc<dyn Transport>, can: &CardAccessNumber, keys: Option<&[[u8; 32]; 2]>) -> Result<u64, CallError> {
    let extended = inner.supports_extended_length()?;
    let mut transmit = |apdu: &[u8]| -> Result<(Vec<u8>, u16), ExchangeError> {
        let response = inner.transmit(&CommandApdu::from_bytes(apdu)?)?;
        Ok((response.data, response.sw))
    };
    let session_keys = pace::establish(&mut transmit, can.digits(), keys).map_err(|e| match e {
        PaceError::Transport(e) => e,
        PaceError::Status(sw) => ExchangeError::Status(HealthCardResponseStatus::from_sw(sw)),
        PaceError::PaceInfo(r) => ExchangeError::PaceInfo(r),
        PaceError::Asn1Decode(r) => ExchangeError::Asn1Decode(r),
        PaceError::Crypto(r) => ExchangeError::Crypto(r),
        PaceError::MutualAuthenticationFailed => ExchangeError::MutualAuthenticationFailed,
    })?;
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
        Some(k).filter(|k| pace::valid_private_key(k))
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
export!("method_securechannel_verify_pin" (ptr: u64, pin: u64) -> RustBuffer {
    Ok(exchange::verify_pin(obj::<SecureChannel>(ptr).as_ref(), &obj::<CardPin>(pin))?.lower())
});
export!("method_securechannel_change_pin" (ptr: u64, old_pin: u64, new_pin: u64) -> RustBuffer {
    let (t, old, new) = (obj::<SecureChannel>(ptr), obj::<CardPin>(old_pin), obj::<CardPin>(new_pin));
    Ok(exchange::change_pin(t.as_ref(), &old, &new)?.lower())
});
export!("method_securechannel_change_pin_with_puk" (ptr: u64, puk: u64, new_pin: u64) -> RustBuffer {
    let (t, puk, new) = (obj::<SecureChannel>(ptr), obj::<CardPin>(puk), obj::<CardPin>(new_pin));
    Ok(exchange::change_pin_with_puk(t.as_ref(), &puk, &new)?.lower())
});
export!("method_securechannel_unlock_egk_with_puk" (ptr: u64, puk: u64) -> RustBuffer {
    Ok(exchange::unlock_egk_with_puk(obj::<SecureChannel>(ptr).as_ref(), &obj::<CardPin>(puk))?.lower())
});
export!("method_securechannel_get_random" (ptr: u64, length: i32) -> RustBuffer {
    Ok(lower_bytes(&exchange::get_random(obj::<SecureChannel>(ptr).as_ref(), length)?))
});
export!("method_securechannel_read_vsd" (ptr: u64) -> RustBuffer {
    Ok(lower_bytes(&exchange::read_vsd(obj::<SecureChannel>(ptr).as_ref())?))
});
export!("method_securechannel_retrieve_certificate" (ptr: u64) -> RustBuffer {
    Ok(lower_bytes(&exchange::retrieve_certificate(obj::<SecureChannel>(ptr).as_ref())?))
});
export!("method_securechannel_retrieve_certificate_from" (ptr: u64, certificate: RustBuffer) -> RustBuffer {
    let t = obj::<SecureChannel>(ptr);
    let file = lift_with(certificate, CertificateFile::read)?;
    Ok(lower_bytes(&exchange::retrieve_certificate_from(t.as_ref(), file)?))
});
export!("method_securechannel_sign_challenge" (ptr: u64, challenge: RustBuffer) -> RustBuffer {
    let t = obj::<SecureChannel>(ptr);
    Ok(lower_bytes(&exchange::sign_challenge(t.as_ref(), &lift_bytes(challenge)?)?))
});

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
