//! PACE (BSI TR-03110), terminal side: id-PACE-ECDH-GM-AES-CBC-CMAC-128 on brainpoolP256r1 with the CAN.

use crate::channel::Transport;
use crate::command::HealthCardCommand;
use crate::errors::ExchangeError;
use crate::exchange::{execute_ok, read_file, CAN_ID, EF_CARD_ACCESS_SFI};
use crate::sm::{aes, SmKeys};
use openhealth_asn1::der;
use openhealth_crypto::aes_cmac;
use openssl::bn::{BigNum, BigNumContext, BigNumRef};
use openssl::ec::{EcGroup, EcPoint, EcPointRef, PointConversionForm};
use openssl::error::ErrorStack;
use openssl::hash::{hash, MessageDigest};
use openssl::nid::Nid;
use openssl::symm::Mode;

/// Value bytes of id-PACE-ECDH-GM-AES-CBC-CMAC-128 (0.4.0.127.0.7.2.2.4.2.2).
const PACE_OID: [u8; 10] = [0x04, 0x00, 0x7F, 0x00, 0x07, 0x02, 0x02, 0x04, 0x02, 0x02];
/// Standardized domain parameter id of brainpoolP256r1.
const PARAMETER_ID: u8 = 13;

fn kdf(secret: &[u8], counter: u32) -> Result<[u8; 16], ErrorStack> {
    let digest = hash(MessageDigest::sha1(), &[secret, &counter.to_be_bytes()].concat())?;
    Ok(digest[..16].try_into().unwrap())
}

fn private_key(group: &EcGroup, fixed: Option<&[u8; 32]>, ctx: &mut BigNumContext) -> Result<BigNum, ErrorStack> {
    if let Some(k) = fixed {
        return BigNum::from_slice(k);
    }
    let mut order = BigNum::new()?;
    group.order(&mut order, ctx)?;
    let mut k = BigNum::new()?;
    while k.num_bits() == 0 {
        order.rand_range(&mut k)?;
    }
    Ok(k)
}

fn mul(group: &EcGroup, point: Option<&EcPointRef>, k: &BigNumRef, ctx: &mut BigNumContext) -> Result<EcPoint, ErrorStack> {
    let mut r = EcPoint::new(group)?;
    match point {
        Some(p) => r.mul(group, p, k, ctx)?,
        None => r.mul_generator(group, k, ctx)?,
    }
    Ok(r)
}

fn encode_point(group: &EcGroup, point: &EcPointRef, ctx: &mut BigNumContext) -> Result<Vec<u8>, ErrorStack> {
    point.to_bytes(group, PointConversionForm::UNCOMPRESSED, ctx)
}

/// Checks that EF.CardAccess holds a PACEInfo for the one supported protocol and parameters.
fn check_card_access(data: &[u8]) -> Result<(), String> {
    let (set, _) = der::parse_one(data)?;
    if set.tag != 0x31 {
        return Err("EF.CardAccess is not a SET of SecurityInfos".into());
    }
    for info in der::parse_all(set.value)? {
        let fields = if info.tag == 0x30 { der::parse_all(info.value)? } else { continue };
        let is = |i: usize, tag: u32, value: &[u8]| fields.get(i).map_or(false, |f| f.tag == tag && f.value == value);
        if is(0, 0x06, &PACE_OID) && is(1, 0x02, &[2]) && is(2, 0x02, &[PARAMETER_ID]) {
            return Ok(());
        }
    }
    Err("no supported PACEInfo (id-PACE-ECDH-GM-AES-CBC-CMAC-128, brainpoolP256r1)".into())
}

/// One GENERAL AUTHENTICATE step: sends `command`, returns the value of `response_tag` in the answer.
fn general_authenticate(t: &dyn Transport, command: HealthCardCommand, response_tag: u32) -> Result<Vec<u8>, ExchangeError> {
    let response = execute_ok(t, &command)?.data;
    let decode = || -> Result<Vec<u8>, String> {
        let (outer, _) = der::parse_one(&response)?;
        if outer.tag != 0x7C {
            return Err("missing dynamic authentication data".into());
        }
        let inner = der::parse_all(outer.value)?;
        der::find(&inner, response_tag).map(|t| t.value.to_vec()).ok_or_else(|| format!("missing tag {response_tag:02X}"))
    };
    decode().map_err(ExchangeError::Asn1Decode)
}

/// GENERAL AUTHENTICATE with 7C { (80 + tag_no) value }; the card answers under the next tag.
fn general_authenticate_with(t: &dyn Transport, chaining: bool, value: &[u8], tag_no: i32) -> Result<Vec<u8>, ExchangeError> {
    general_authenticate(t, HealthCardCommand::general_authenticate_with_data(chaining, value, tag_no)?, 0x81 + tag_no as u32)
}

fn authentication_token(k_mac: &[u8; 16], public_key: &[u8]) -> Result<Vec<u8>, ExchangeError> {
    let encoded_public_key = der::encode(0x7F49, &[der::encode(0x06, &PACE_OID), der::encode(0x86, public_key)].concat());
    Ok(aes_cmac(k_mac, &encoded_public_key, 8)?)
}

/// Runs PACE over `t` and returns the session keys.
/// `keys` are fixed terminal private keys [mapping, ephemeral]; random ones when `None`.
pub fn establish(t: &dyn Transport, can: &str, keys: Option<&[[u8; 32]; 2]>) -> Result<SmKeys, ExchangeError> {
    check_card_access(&read_file(t, EF_CARD_ACCESS_SFI)?).map_err(ExchangeError::PaceInfo)?;
    execute_ok(t, &HealthCardCommand::manage_sec_env_without_curves(CAN_ID, false, &PACE_OID)?)?;

    let z = general_authenticate(t, HealthCardCommand::general_authenticate(true), 0x80)?;
    if z.len() != 16 {
        return Err(ExchangeError::Asn1Decode("encrypted nonce is not 16 bytes".into()));
    }
    let s = aes(&kdf(can.as_bytes(), 3)?, Mode::Decrypt, Some(&[0u8; 16]), &z)?;

    let group = EcGroup::from_curve_name(Nid::BRAINPOOL_P256R1)?;
    let mut ctx = BigNumContext::new()?;
    let sk_map = private_key(&group, keys.map(|k| &k[0]), &mut ctx)?;
    let pk_map = mul(&group, None, &sk_map, &mut ctx)?;
    let pk_map = encode_point(&group, &pk_map, &mut ctx)?;
    let card_map = general_authenticate_with(t, true, &pk_map, 1)?;
    let card_map = EcPoint::from_bytes(&group, &card_map, &mut ctx)?;
    let h = mul(&group, Some(&card_map), &sk_map, &mut ctx)?;
    let mut mapped = EcPoint::new(&group)?;
    let s = BigNum::from_slice(&s)?;
    let s_g = mul(&group, None, &s, &mut ctx)?;
    mapped.add(&group, &s_g, &h, &mut ctx)?;
    if mapped.is_infinity(&group) {
        return Err(ExchangeError::Crypto("mapped generator is the point at infinity".into()));
    }

    let sk_eph = private_key(&group, keys.map(|k| &k[1]), &mut ctx)?;
    let pk_eph = mul(&group, Some(&mapped), &sk_eph, &mut ctx)?;
    let pk_eph = encode_point(&group, &pk_eph, &mut ctx)?;
    let card_eph = general_authenticate_with(t, true, &pk_eph, 3)?;
    let card_eph_point = EcPoint::from_bytes(&group, &card_eph, &mut ctx)?;
    let shared = mul(&group, Some(&card_eph_point), &sk_eph, &mut ctx)?;
    let (mut x, mut y) = (BigNum::new()?, BigNum::new()?);
    shared.affine_coordinates(&group, &mut x, &mut y, &mut ctx)?;
    let k = x.to_vec_padded(32)?;
    let session_keys = SmKeys { k_enc: kdf(&k, 1)?, k_mac: kdf(&k, 2)? };

    let t_pcd = authentication_token(&session_keys.k_mac, &card_eph)?;
    let t_picc = general_authenticate_with(t, false, &t_pcd, 5)?;
    let expected = authentication_token(&session_keys.k_mac, &pk_eph)?;
    if t_picc.len() != expected.len() || !openssl::memcmp::eq(&t_picc, &expected) {
        return Err(ExchangeError::MutualAuthenticationFailed);
    }
    Ok(session_keys)
}
