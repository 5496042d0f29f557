//! Secure messaging after PACE: DO87/97/99/8E, AES-CBC with IV = E(K_enc, SSC), 8-byte AES-CMAC.

use crate::apdu::MAX_SHORT_NE;
use crate::errors::ExchangeError;
use crate::status::HealthCardResponseStatus;
use openhealth_asn1::der;
use openhealth_crypto::aes_cmac;
use openssl::symm::{Cipher, Crypter, Mode};

/// The session keys PACE derives.
pub struct SmKeys {
    pub k_enc: [u8; 16],
    pub k_mac: [u8; 16],
}

pub fn aes(key: &[u8; 16], mode: Mode, cbc_iv: Option<&[u8]>, data: &[u8]) -> Result<Vec<u8>, openssl::error::ErrorStack> {
    let cipher = if cbc_iv.is_some() { Cipher::aes_128_cbc() } else { Cipher::aes_128_ecb() };
    let mut c = Crypter::new(cipher, mode, key, cbc_iv)?;
    c.pad(false);
    let mut out = vec![0u8; data.len() + 16];
    let n = c.update(data, &mut out)?;
    let m = c.finalize(&mut out[n..])?;
    out.truncate(n + m);
    Ok(out)
}

fn pad(data: &[u8]) -> Vec<u8> {
    let mut v = data.to_vec();
    v.push(0x80);
    while v.len() % 16 != 0 {
        v.push(0);
    }
    v
}

pub struct SecureMessaging {
    keys: SmKeys,
    ssc: u128,
}

impl SecureMessaging {
    pub fn new(keys: SmKeys) -> SecureMessaging {
        SecureMessaging { keys, ssc: 0 }
    }

    fn iv(&self) -> Result<Vec<u8>, ExchangeError> {
        Ok(aes(&self.keys.k_enc, Mode::Encrypt, None, &self.ssc.to_be_bytes())?)
    }

    /// The MAC over SSC ‖ `data`, padded.
    fn mac(&self, data: &[u8]) -> Result<Vec<u8>, ExchangeError> {
        Ok(aes_cmac(&self.keys.k_mac, &pad(&[&self.ssc.to_be_bytes()[..], data].concat()), 8)?)
    }

    /// Protects a plain command (`ne` = expected length, 1..=65536): returns the data of the
    /// protected APDU (DO87 ‖ DO97 ‖ DO8E), whose CLA is `cla | 0x0C`.
    pub fn wrap(&mut self, cla: u8, ins: u8, p1: u8, p2: u8, data: &[u8], ne: Option<u32>) -> Result<Vec<u8>, ExchangeError> {
        self.ssc = self.ssc.wrapping_add(1);
        let mut body = Vec::new();
        if !data.is_empty() {
            let iv = self.iv()?;
            let mut v = vec![0x01];
            v.extend(aes(&self.keys.k_enc, Mode::Encrypt, Some(&iv), &pad(data))?);
            body.extend(der::encode(0x87, &v));
        }
        if let Some(ne) = ne {
            let le = if ne <= MAX_SHORT_NE { vec![ne as u8] } else { (ne as u16).to_be_bytes().to_vec() };
            body.extend(der::encode(0x97, &le));
        }
        let mac = self.mac(&[&pad(&[cla | 0x0C, ins, p1, p2])[..], &body].concat())?;
        body.extend(der::encode(0x8E, &mac));
        Ok(body)
    }

    /// Unwraps a protected response: checks its MAC and returns the plain data and status word.
    pub fn unwrap(&mut self, data: &[u8], sw: u16) -> Result<(Vec<u8>, u16), ExchangeError> {
        self.ssc = self.ssc.wrapping_add(1);
        if data.is_empty() {
            return Err(ExchangeError::Status(HealthCardResponseStatus::from_sw(sw)));
        }
        let decode = |r: &str| ExchangeError::Asn1Decode(r.into());
        let tlvs = der::parse_all(data).map_err(ExchangeError::Asn1Decode)?;
        let (do87, do99, do8e) = (der::find(&tlvs, 0x87), der::find(&tlvs, 0x99), der::find(&tlvs, 0x8E));
        let (do99, do8e) = match (do99, do8e) {
            (Some(a), Some(b)) if a.value.len() == 2 => (a, b),
            _ => return Err(decode("missing secure messaging objects")),
        };
        let mac = self.mac(&[do87.map_or(&[][..], |d| d.raw), do99.raw].concat())?;
        if do8e.value.len() != 8 || !openssl::memcmp::eq(&mac, do8e.value) {
            return Err(ExchangeError::Crypto("secure messaging response MAC does not verify".into()));
        }
        let mut plain = Vec::new();
        if let Some(d) = do87 {
            match d.value.split_first() {
                Some((0x01, c)) if !c.is_empty() && c.len() % 16 == 0 => {
                    let iv = self.iv()?;
                    plain = aes(&self.keys.k_enc, Mode::Decrypt, Some(&iv), c)?;
                    let end = plain.iter().rposition(|&b| b != 0).filter(|&i| plain[i] == 0x80);
                    plain.truncate(end.ok_or_else(|| decode("bad padding"))?);
                }
                _ => return Err(decode("malformed DO87")),
            }
        }
        Ok((plain, u16::from_be_bytes([do99.value[0], do99.value[1]])))
    }
}
