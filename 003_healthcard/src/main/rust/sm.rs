//! Secure messaging after PACE: DO87/97/99/8E, AES-CBC with IV = E(K_enc, SSC), 8-byte AES-CMAC.

use openhealth_asn1::der;
use openssl::pkey::PKey;
use openssl::sign::Signer;
use openssl::symm::{Cipher, Crypter, Mode};

/// The session keys PACE derives.
pub struct SmKeys {
    pub k_enc: [u8; 16],
    pub k_mac: [u8; 16],
}

#[derive(Debug)]
pub enum SmError {
    /// The wrapped command does not fit a short APDU and the channel has no extended length.
    TooLong(usize),
    /// The response carries no secure messaging objects; the plain status word.
    Plain(u16),
    /// Malformed secure messaging objects.
    Decode(String),
    /// The response MAC does not verify.
    Mac,
    Crypto(String),
}

impl From<openssl::error::ErrorStack> for SmError {
    fn from(e: openssl::error::ErrorStack) -> Self {
        SmError::Crypto(e.to_string())
    }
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

/// The leftmost 8 bytes of AES-CMAC(key, data).
pub fn cmac8(key: &[u8; 16], data: &[u8]) -> Result<Vec<u8>, openssl::error::ErrorStack> {
    let pkey = PKey::cmac(&Cipher::aes_128_cbc(), key)?;
    let mut signer = Signer::new_without_digest(&pkey)?;
    signer.update(data)?;
    let mut mac = signer.sign_to_vec()?;
    mac.truncate(8);
    Ok(mac)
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

    fn iv(&self) -> Result<Vec<u8>, SmError> {
        Ok(aes(&self.keys.k_enc, Mode::Encrypt, None, &self.ssc.to_be_bytes())?)
    }

    /// Wraps a plain command (`ne` = expected length, 1..=65536) into the bytes of a protected APDU.
    #[allow(clippy::too_many_arguments)]
    pub fn wrap(&mut self, cla: u8, ins: u8, p1: u8, p2: u8, data: &[u8], ne: Option<usize>, extended: bool) -> Result<Vec<u8>, SmError> {
        self.ssc = self.ssc.wrapping_add(1);
        let header = [cla | 0x0C, ins, p1, p2];
        let mut body = Vec::new();
        if !data.is_empty() {
            let iv = self.iv()?;
            let mut v = vec![0x01];
            v.extend(aes(&self.keys.k_enc, Mode::Encrypt, Some(&iv), &pad(data))?);
            body.extend(der::encode(0x87, &v));
        }
        if let Some(ne) = ne {
            let le = if ne <= 256 { vec![ne as u8] } else { (ne as u16).to_be_bytes().to_vec() };
            body.extend(der::encode(0x97, &le));
        }
        let mut m = self.ssc.to_be_bytes().to_vec();
        m.extend(pad(&header));
        m.extend(&body);
        let mac = cmac8(&self.keys.k_mac, &pad(&m))?;
        body.extend(der::encode(0x8E, &mac));

        let ext = extended && (body.len() > 255 || ne.map_or(false, |n| n > 256));
        if body.len() > 255 && !ext {
            return Err(SmError::TooLong(body.len()));
        }
        let mut apdu = header.to_vec();
        if ext {
            apdu.push(0);
            apdu.extend((body.len() as u16).to_be_bytes());
            apdu.extend(&body);
            apdu.extend([0, 0]);
        } else {
            apdu.push(body.len() as u8);
            apdu.extend(&body);
            apdu.push(0);
        }
        Ok(apdu)
    }

    /// Unwraps a protected response: checks its MAC and returns the plain data and status word.
    pub fn unwrap(&mut self, data: &[u8], sw: u16) -> Result<(Vec<u8>, u16), SmError> {
        self.ssc = self.ssc.wrapping_add(1);
        if data.is_empty() {
            return Err(SmError::Plain(sw));
        }
        let tlvs = der::parse_all(data).map_err(SmError::Decode)?;
        let (do87, do99, do8e) = (der::find(&tlvs, 0x87), der::find(&tlvs, 0x99), der::find(&tlvs, 0x8E));
        let (do99, do8e) = match (do99, do8e) {
            (Some(a), Some(b)) if a.value.len() == 2 => (a, b),
            _ => return Err(SmError::Decode("missing secure messaging objects".into())),
        };
        let mut m = self.ssc.to_be_bytes().to_vec();
        if let Some(d) = do87 {
            m.extend(d.raw);
        }
        m.extend(do99.raw);
        let mac = cmac8(&self.keys.k_mac, &pad(&m))?;
        if do8e.value.len() != 8 || !openssl::memcmp::eq(&mac, do8e.value) {
            return Err(SmError::Mac);
        }
        let mut plain = Vec::new();
        if let Some(d) = do87 {
            match d.value.split_first() {
                Some((0x01, c)) if !c.is_empty() && c.len() % 16 == 0 => {
                    let iv = self.iv()?;
                    plain = aes(&self.keys.k_enc, Mode::Decrypt, Some(&iv), c)?;
                    let end = plain.iter().rposition(|&b| b != 0).filter(|&i| plain[i] == 0x80);
                    let end = end.ok_or_else(|| SmError::Decode("bad padding".into()))?;
                    plain.truncate(end);
                }
                _ => return Err(SmError::Decode("malformed DO87".into())),
            }
        }
        Ok((plain, u16::from_be_bytes([do99.value[0], do99.value[1]])))
    }
}
