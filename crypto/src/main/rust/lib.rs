//! openhealth_crypto: AES-CMAC, brainpool key agreement, ECDSA verification and CV certificate
//! chain validation, exported over the UniFFI-style ABI of `openhealth_asn1::ffi`.

pub use openhealth_asn1::ffi;

use ffi::{call, call_infallible, lift_bytes, lift_handles, lift_with, lower_bytes, CallError, RustBuffer, RustCallStatus, Writer};
use openhealth_asn1::{ffi_checksums, ffi_object, ffi_scaffolding, Asn1Error, CvCertificate};
use openssl::bn::{BigNum, BigNumContext};
use openssl::derive::Deriver;
use openssl::ec::{EcGroup, EcKey, EcPoint, PointConversionForm};
use openssl::ecdsa::EcdsaSig;
use openssl::hash::{hash, MessageDigest};
use openssl::nid::Nid;
use openssl::pkey::{PKey, Public};
use openssl::sign::Signer;
use openssl::symm::Cipher;
use std::sync::Arc;

ffi_scaffolding!("crypto");

ffi_checksums!("crypto",
    "func_aes_cmac" => 57035,
    "func_brainpool_p256r1_ecdh" => 17156,
    "func_generate_brainpool_p256r1_key_pair" => 28398,
    "func_generate_elc_ephemeral_public_key" => 36799,
    "func_validate_cvc_chain" => 49288,
    "func_verify_cvc_ecdsa_value_signature" => 52414,
    "func_verify_ecdsa_value_signature" => 2504,
    "method_brainpoolp256r1keypair_private_key" => 7089,
    "method_brainpoolp256r1keypair_public_key" => 21212,
    "method_cvcchainvalidationresult_end_entity_chr" => 53837,
    "method_cvcchainvalidationresult_validated_certificates" => 8444,
    "method_cvctrustanchor_reference" => 50798,
    "constructor_cvctrustanchor_from_certificate" => 56515,
    "constructor_cvctrustanchor_from_public_key_tlv" => 31750,
);

/// `CryptoException`: wire variants 1 InvalidArgument, 2 Asn1Decode, 3 Crypto, each with a reason.
#[derive(Debug)]
pub enum CryptoError {
    InvalidArgument(String),
    Asn1Decode(String),
    Crypto(String),
}

impl From<CryptoError> for CallError {
    fn from(e: CryptoError) -> Self {
        let (variant, reason) = match e {
            CryptoError::InvalidArgument(r) => (1, r),
            CryptoError::Asn1Decode(r) => (2, r),
            CryptoError::Crypto(r) => (3, r),
        };
        let mut w = Writer::new();
        w.i32(variant).string(&reason);
        CallError::Expected(w.0)
    }
}

impl From<openssl::error::ErrorStack> for CryptoError {
    fn from(e: openssl::error::ErrorStack) -> Self {
        CryptoError::Crypto(e.to_string())
    }
}

impl From<Asn1Error> for CryptoError {
    fn from(e: Asn1Error) -> Self {
        match e {
            Asn1Error::Decode(r) | Asn1Error::Encode(r) => CryptoError::Asn1Decode(r),
        }
    }
}

fn invalid(reason: &str) -> CryptoError {
    CryptoError::InvalidArgument(reason.to_string())
}

type CResult<T> = Result<T, CryptoError>;

// ---- objects ----

pub struct BrainpoolP256r1KeyPair {
    pub private_key: Vec<u8>,
    pub public_key: Vec<u8>,
}

pub struct CvcChainValidationResult {
    pub end_entity_chr: Vec<u8>,
    pub validated_certificates: u64,
}

pub struct CvcTrustAnchor {
    pub reference: Vec<u8>,
    pub public_key: Vec<u8>,
}

ffi_object!("crypto", "brainpoolp256r1keypair", BrainpoolP256r1KeyPair);
ffi_object!("crypto", "cvcchainvalidationresult", CvcChainValidationResult);
ffi_object!("crypto", "cvctrustanchor", CvcTrustAnchor);

// ---- crypto ----

/// The brainpool curve of an uncompressed point, chosen by its length.
fn curve_of_point(point: &[u8]) -> CResult<EcGroup> {
    let nid = match point.len() {
        65 => Nid::BRAINPOOL_P256R1,
        97 => Nid::BRAINPOOL_P384R1,
        129 => Nid::BRAINPOOL_P512R1,
        n => return Err(CryptoError::InvalidArgument(format!("unsupported public key length {n}"))),
    };
    if point[0] != 0x04 {
        return Err(invalid("public key is not an uncompressed point"));
    }
    Ok(EcGroup::from_curve_name(nid)?)
}

fn public_key_of(point: &[u8]) -> CResult<EcKey<Public>> {
    let group = curve_of_point(point)?;
    let mut ctx = BigNumContext::new()?;
    let p = EcPoint::from_bytes(&group, point, &mut ctx).map_err(|_| invalid("public key is not a point on the curve"))?;
    EcKey::from_public_key(&group, &p).map_err(|_| invalid("invalid public key"))
}

fn uncompressed_key_pair(group: &EcGroup) -> CResult<(Vec<u8>, Vec<u8>)> {
    let key = EcKey::generate(group)?;
    let mut ctx = BigNumContext::new()?;
    let scalar_len = (group.degree() as i32 + 7) / 8;
    let private = key.private_key().to_vec_padded(scalar_len)?;
    let public = key.public_key().to_bytes(group, PointConversionForm::UNCOMPRESSED, &mut ctx)?;
    Ok((private, public))
}

pub fn aes_cmac(key: &[u8], message: &[u8], output_length: i32) -> CResult<Vec<u8>> {
    let cipher = match key.len() {
        16 => Cipher::aes_128_cbc(),
        24 => Cipher::aes_192_cbc(),
        32 => Cipher::aes_256_cbc(),
        n => return Err(CryptoError::InvalidArgument(format!("invalid AES key length {n}"))),
    };
    if !(1..=16).contains(&output_length) {
        return Err(CryptoError::InvalidArgument(format!("invalid CMAC output length {output_length}")));
    }
    let pkey = PKey::cmac(&cipher, key)?;
    let mut signer = Signer::new_without_digest(&pkey)?;
    signer.update(message)?;
    let mut tag = signer.sign_to_vec()?;
    tag.truncate(output_length as usize);
    Ok(tag)
}

pub fn generate_brainpool_p256r1_key_pair() -> CResult<BrainpoolP256r1KeyPair> {
    let group = EcGroup::from_curve_name(Nid::BRAINPOOL_P256R1)?;
    let (private_key, public_key) = uncompressed_key_pair(&group)?;
    Ok(BrainpoolP256r1KeyPair { private_key, public_key })
}

/// A brainpoolP256r1 private key as a scalar: 32 big-endian bytes in 1..n-1.
pub fn brainpool_p256r1_private_scalar(private_key: &[u8]) -> CResult<BigNum> {
    if private_key.len() != 32 {
        return Err(invalid("private key must be 32 bytes"));
    }
    let group = EcGroup::from_curve_name(Nid::BRAINPOOL_P256R1)?;
    let mut order = BigNum::new()?;
    let mut ctx = BigNumContext::new()?;
    group.order(&mut order, &mut ctx)?;
    let d = BigNum::from_slice(private_key)?;
    if d.num_bits() == 0 || d >= order {
        return Err(invalid("private key out of range"));
    }
    Ok(d)
}

pub fn brainpool_p256r1_ecdh(private_key: &[u8], peer_public_key: &[u8]) -> CResult<Vec<u8>> {
    let group = EcGroup::from_curve_name(Nid::BRAINPOOL_P256R1)?;
    let d = brainpool_p256r1_private_scalar(private_key)?;
    if peer_public_key.len() != 65 {
        return Err(invalid("peer public key must be a 65-byte uncompressed point"));
    }
    let peer = public_key_of(peer_public_key)?;
    let ctx = BigNumContext::new()?;
    let mut q = EcPoint::new(&group)?;
    q.mul_generator(&group, &d, &ctx)?;
    let own = PKey::from_ec_key(EcKey::from_private_components(&group, &d, &q)?)?;
    let peer = PKey::from_ec_key(peer)?;
    let mut deriver = Deriver::new(&own)?;
    deriver.set_peer(&peer)?;
    Ok(deriver.derive_to_vec()?)
}

pub fn generate_elc_ephemeral_public_key(cvc: &[u8]) -> CResult<Vec<u8>> {
    let cert = openhealth_asn1::parse_cv_certificate(cvc)?;
    let group = curve_of_point(&cert.body.public_key.key_data)?;
    Ok(uncompressed_key_pair(&group)?.1)
}

/// Verifies a plain r‖s ECDSA signature over `value` (hashed by curve size).
pub fn verify_ecdsa_value_signature(public_key: &[u8], value: &[u8], signature: &[u8]) -> CResult<bool> {
    let key = public_key_of(public_key)?;
    let field_len = (public_key.len() - 1) / 2;
    if signature.len() != 2 * field_len {
        return Err(CryptoError::InvalidArgument(format!("invalid signature length {}", signature.len())));
    }
    let digest = match field_len {
        32 => MessageDigest::sha256(),
        48 => MessageDigest::sha384(),
        _ => MessageDigest::sha512(),
    };
    let r = BigNum::from_slice(&signature[..field_len])?;
    let s = BigNum::from_slice(&signature[field_len..])?;
    let sig = EcdsaSig::from_private_components(r, s)?;
    let digest = hash(digest, value)?;
    Ok(sig.verify(&digest, &key)?)
}

// ---- CV certificate chains ----

impl CvcTrustAnchor {
    fn new(reference: Vec<u8>, public_key: Vec<u8>) -> CResult<CvcTrustAnchor> {
        if reference.is_empty() {
            return Err(invalid("empty trust anchor reference"));
        }
        public_key_of(&public_key)?;
        Ok(CvcTrustAnchor { reference, public_key })
    }
}

/// The UTC calendar date (year, month, day) of a UniFFI timestamp.
fn utc_date(seconds: i64, nanos: u32) -> (i64, u32, u32) {
    // Negative seconds count back from the epoch, with the nanoseconds in the same direction.
    let secs = if seconds < 0 && nanos > 0 { seconds - 1 } else { seconds };
    let days = secs.div_euclid(86_400);
    // Days since 1970-01-01 to a civil date (proleptic Gregorian).
    let z = days + 719_468;
    let era = z.div_euclid(146_097);
    let doe = z - era * 146_097;
    let yoe = (doe - doe / 1_460 + doe / 36_524 - doe / 146_096) / 365;
    let doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
    let mp = (5 * doy + 2) / 153;
    let day = (doy - (153 * mp + 2) / 5 + 1) as u32;
    let month = if mp < 10 { mp + 3 } else { mp - 9 } as u32;
    let year = yoe + era * 400 + if month <= 2 { 1 } else { 0 };
    (year, month, day)
}

fn cvc_date(d: &openhealth_asn1::CvCertificateDate) -> (i64, u32, u32) {
    (2000 + d.year as i64, d.month as u32, d.day as u32)
}

pub fn validate_cvc_chain(
    chain: &[Arc<CvCertificate>],
    anchors: &[Arc<CvcTrustAnchor>],
    seconds: i64,
    nanos: u32,
) -> CResult<CvcChainValidationResult> {
    if chain.is_empty() {
        return Err(invalid("empty certificate chain"));
    }
    if anchors.is_empty() {
        return Err(invalid("no trust anchors"));
    }
    let today = utc_date(seconds, nanos);
    let fail = |i: usize, what: &str| CryptoError::Crypto(format!("certificate {i}: {what}"));
    for (i, cert) in chain.iter().enumerate() {
        let body = &cert.body;
        let issuer_key = if i == 0 {
            match anchors.iter().find(|a| a.reference == body.car) {
                Some(a) => &a.public_key,
                None => return Err(fail(i, "no trust anchor for its CAR")),
            }
        } else {
            let issuer = &chain[i - 1].body;
            if body.car != issuer.chr {
                return Err(fail(i, "CAR does not match the issuer's CHR"));
            }
            &issuer.public_key.key_data
        };
        match verify_ecdsa_value_signature(issuer_key, &cert.body_tlv, &cert.signature) {
            Ok(true) => {}
            Ok(false) => return Err(fail(i, "invalid signature")),
            Err(CryptoError::InvalidArgument(r) | CryptoError::Asn1Decode(r) | CryptoError::Crypto(r)) => {
                return Err(fail(i, &r))
            }
        }
        if today < cvc_date(&body.effective_date) {
            return Err(fail(i, "not yet valid"));
        }
        if today > cvc_date(&body.expiration_date) {
            return Err(fail(i, "expired"));
        }
    }
    Ok(CvcChainValidationResult {
        end_entity_chr: chain[chain.len() - 1].body.chr.clone(),
        validated_certificates: chain.len() as u64,
    })
}

// ---- exports ----

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_method_brainpoolp256r1keypair_private_key(ptr: u64, status: *mut RustCallStatus) -> RustBuffer {
    call_infallible(status, || lower_bytes(&unsafe { ffi::take_handle::<BrainpoolP256r1KeyPair>(ptr) }.private_key))
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_method_brainpoolp256r1keypair_public_key(ptr: u64, status: *mut RustCallStatus) -> RustBuffer {
    call_infallible(status, || lower_bytes(&unsafe { ffi::take_handle::<BrainpoolP256r1KeyPair>(ptr) }.public_key))
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_method_cvcchainvalidationresult_end_entity_chr(ptr: u64, status: *mut RustCallStatus) -> RustBuffer {
    call_infallible(status, || lower_bytes(&unsafe { ffi::take_handle::<CvcChainValidationResult>(ptr) }.end_entity_chr))
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_method_cvcchainvalidationresult_validated_certificates(ptr: u64, status: *mut RustCallStatus) -> u64 {
    call_infallible(status, || unsafe { ffi::take_handle::<CvcChainValidationResult>(ptr) }.validated_certificates)
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_constructor_cvctrustanchor_from_certificate(certificate: u64, status: *mut RustCallStatus) -> u64 {
    call(status, || {
        let cert = unsafe { ffi::take_handle::<CvCertificate>(certificate) };
        let anchor = CvcTrustAnchor::new(cert.body.chr.clone(), cert.body.public_key.key_data.clone())?;
        Ok(ffi::new_handle(anchor))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_constructor_cvctrustanchor_from_public_key_tlv(reference: RustBuffer, public_key_tlv: RustBuffer, status: *mut RustCallStatus) -> u64 {
    call(status, || {
        let reference = lift_bytes(reference)?;
        let tlv = lift_bytes(public_key_tlv)?;
        let key = openhealth_asn1::parse_public_key_tlv(&tlv).map_err(CryptoError::from)?;
        Ok(ffi::new_handle(CvcTrustAnchor::new(reference, key.key_data)?))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_method_cvctrustanchor_reference(ptr: u64, status: *mut RustCallStatus) -> RustBuffer {
    call_infallible(status, || lower_bytes(&unsafe { ffi::take_handle::<CvcTrustAnchor>(ptr) }.reference))
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_func_aes_cmac(key: RustBuffer, message: RustBuffer, output_length: i32, status: *mut RustCallStatus) -> RustBuffer {
    call(status, || {
        let key = lift_bytes(key)?;
        let message = lift_bytes(message)?;
        Ok(lower_bytes(&aes_cmac(&key, &message, output_length)?))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_func_brainpool_p256r1_ecdh(private_key: RustBuffer, peer_public_key: RustBuffer, status: *mut RustCallStatus) -> RustBuffer {
    call(status, || {
        let private_key = lift_bytes(private_key)?;
        let peer = lift_bytes(peer_public_key)?;
        Ok(lower_bytes(&brainpool_p256r1_ecdh(&private_key, &peer)?))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_func_generate_brainpool_p256r1_key_pair(status: *mut RustCallStatus) -> u64 {
    call(status, || Ok(ffi::new_handle(generate_brainpool_p256r1_key_pair()?)))
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_func_generate_elc_ephemeral_public_key(cvc: RustBuffer, status: *mut RustCallStatus) -> RustBuffer {
    call(status, || {
        let cvc = lift_bytes(cvc)?;
        Ok(lower_bytes(&generate_elc_ephemeral_public_key(&cvc)?))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_func_validate_cvc_chain(chain: RustBuffer, trust_anchors: RustBuffer, validation_time: RustBuffer, status: *mut RustCallStatus) -> u64 {
    call(status, || {
        let chain = lift_handles::<CvCertificate>(chain)?;
        let anchors = lift_handles::<CvcTrustAnchor>(trust_anchors)?;
        let (seconds, nanos) = lift_with(validation_time, |r| Ok((r.i64()?, r.u32()?)))?;
        Ok(ffi::new_handle(validate_cvc_chain(&chain, &anchors, seconds, nanos)?))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_func_verify_cvc_ecdsa_value_signature(certificate: u64, value: RustBuffer, signature: RustBuffer, status: *mut RustCallStatus) -> i8 {
    call(status, || {
        let cert = unsafe { ffi::take_handle::<CvCertificate>(certificate) };
        let value = lift_bytes(value)?;
        let signature = lift_bytes(signature)?;
        Ok(verify_ecdsa_value_signature(&cert.body.public_key.key_data, &value, &signature)? as i8)
    })
}

#[no_mangle]
pub extern "C" fn uniffi_openhealth_crypto_fn_func_verify_ecdsa_value_signature(public_key: RustBuffer, value: RustBuffer, signature: RustBuffer, status: *mut RustCallStatus) -> i8 {
    call(status, || {
        let public_key = lift_bytes(public_key)?;
        let value = lift_bytes(value)?;
        let signature = lift_bytes(signature)?;
        Ok(verify_ecdsa_value_signature(&public_key, &value, &signature)? as i8)
    })
}
