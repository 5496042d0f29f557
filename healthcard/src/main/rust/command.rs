//! The card commands (ISO 7816-4 / eGK COS) and how they become APDUs.

use crate::apdu::{CommandApdu, MAX_EXTENDED_DATA, MAX_EXTENDED_NE, MAX_SHORT_DATA, MAX_SHORT_NE};
use crate::card_data::pin_block;
use crate::channel::Transport;
use crate::errors::{ApduError, CommandBuilderError, ExchangeError, LengthClass};
use crate::status::{HealthCardResponse, HealthCardResponseStatus, PsoAlgorithm};
use openhealth_asn1::der;

/// Expected length of a command.
#[derive(Debug, Clone, Copy, PartialEq, Eq)]
pub enum Expect {
    None,
    Exact(u32),
    /// As much as the encoding allows: 256 short, 65536 extended.
    Max,
}

#[derive(Debug, Clone, PartialEq, Eq)]
pub struct HealthCardCommand {
    pub cla: u8,
    pub ins: u8,
    pub p1: u8,
    pub p2: u8,
    pub data: Vec<u8>,
    pub expect: Expect,
}

type Result<T> = std::result::Result<T, CommandBuilderError>;

fn invalid(what: impl Into<String>) -> CommandBuilderError {
    CommandBuilderError::InvalidArgument(what.into())
}

fn in_range(name: &str, v: i32, lo: i32, hi: i32) -> Result<i32> {
    if v < lo || v > hi {
        return Err(invalid(format!("{name} {v} not in {lo}..{hi}")));
    }
    Ok(v)
}

/// Password or key reference: `(dfSpecific ? 0x80 : 0) | id`.
pub fn reference(id: i32, df_specific: bool) -> Result<u8> {
    Ok(in_range("id", id, 0, 0x7F)? as u8 | if df_specific { 0x80 } else { 0 })
}

fn expect_length(n: i32) -> Result<Expect> {
    Ok(Expect::Exact(in_range("expected length", n, 1, MAX_EXTENDED_NE as i32)? as u32))
}

fn sfi(v: i32) -> Result<u8> {
    Ok(0x80 | in_range("sfi", v, 1, 30)? as u8)
}

impl HealthCardCommand {
    pub fn new(cla: u8, ins: u8, p1: u8, p2: u8, data: Vec<u8>, expect: Expect) -> HealthCardCommand {
        HealthCardCommand { cla, ins, p1, p2, data, expect }
    }

    /// Short or extended encoding; Max becomes 65536 when extended length is supported, else 256.
    pub fn to_apdu(&self, supports_extended_length: bool) -> std::result::Result<CommandApdu, ApduError> {
        let (max_data, max_ne, class) = if supports_extended_length {
            (MAX_EXTENDED_DATA, MAX_EXTENDED_NE, LengthClass::Extended)
        } else {
            (MAX_SHORT_DATA, MAX_SHORT_NE, LengthClass::Short)
        };
        if self.data.len() > max_data {
            return Err(ApduError::DataTooLong(self.data.len() as u32, class));
        }
        let ne = match self.expect {
            Expect::None => None,
            Expect::Max => Some(max_ne),
            Expect::Exact(n) if n > max_ne => return Err(ApduError::ExpectedLengthTooLong(n, class)),
            Expect::Exact(n) => Some(n),
        };
        CommandApdu::new(self.cla, self.ins, self.p1, self.p2, self.data.clone(), ne)
    }

    pub fn map_status(&self, sw: u16) -> HealthCardResponseStatus {
        HealthCardResponseStatus::from_sw(sw)
    }

    /// supportsExtendedLength → toApdu → transmit → HealthCardResponse.
    pub fn execute(&self, session: &dyn Transport) -> std::result::Result<HealthCardResponse, ExchangeError> {
        let apdu = self.to_apdu(session.supports_extended_length()?)?;
        let response = session.transmit(&apdu)?;
        Ok(HealthCardResponse { status: self.map_status(response.sw), sw: response.sw, data: response.data })
    }

    // ---- factories ----

    pub fn select(select_parent_else_root: bool, read_first: bool) -> HealthCardCommand {
        let (p2, expect) = if read_first { (0x04, Expect::Exact(MAX_SHORT_NE)) } else { (0x0C, Expect::None) };
        HealthCardCommand::new(0x00, 0xA4, if select_parent_else_root { 0x03 } else { 0x04 }, p2, vec![], expect)
    }

    pub fn select_aid(aid: &[u8]) -> Result<HealthCardCommand> {
        HealthCardCommand::select_aid_with_options(aid, false, false, 0)
    }

    pub fn select_aid_with_options(aid: &[u8], next: bool, request_fcp: bool, fcp_length: i32) -> Result<HealthCardCommand> {
        if !(5..=16).contains(&aid.len()) {
            return Err(invalid(format!("AID of {} bytes, expected 5..16", aid.len())));
        }
        let (p2, expect) = fcp_options(request_fcp, fcp_length)?;
        Ok(HealthCardCommand::new(0x00, 0xA4, 0x04, p2 | if next { 0x02 } else { 0 }, aid.to_vec(), expect))
    }

    pub fn select_fid(fid: i32, select_df_else_ef: bool) -> Result<HealthCardCommand> {
        HealthCardCommand::select_fid_with_options(fid, select_df_else_ef, false, 0)
    }

    pub fn select_fid_with_options(fid: i32, select_df_else_ef: bool, request_fcp: bool, fcp_length: i32) -> Result<HealthCardCommand> {
        let fid = in_range("fid", fid, 0, 0xFFFF)? as u16;
        let (p2, expect) = fcp_options(request_fcp, fcp_length)?;
        Ok(HealthCardCommand::new(0x00, 0xA4, if select_df_else_ef { 0x01 } else { 0x02 }, p2, fid.to_be_bytes().to_vec(), expect))
    }

    pub fn read() -> HealthCardCommand {
        HealthCardCommand::new(0x00, 0xB0, 0, 0, vec![], Expect::Max)
    }

    pub fn read_with_offset(offset: i32) -> Result<HealthCardCommand> {
        let o = in_range("offset", offset, 0, 0x7FFF)? as u16;
        Ok(HealthCardCommand::new(0x00, 0xB0, (o >> 8) as u8, o as u8, vec![], Expect::Max))
    }

    pub fn read_with_offset_and_length(offset: i32, length: i32) -> Result<HealthCardCommand> {
        Ok(HealthCardCommand { expect: expect_length(length)?, ..HealthCardCommand::read_with_offset(offset)? })
    }

    pub fn read_sfi(sfi_id: i32) -> Result<HealthCardCommand> {
        HealthCardCommand::read_sfi_with_offset(sfi_id, 0)
    }

    pub fn read_sfi_with_offset(sfi_id: i32, offset: i32) -> Result<HealthCardCommand> {
        let o = in_range("offset", offset, 0, 0xFF)? as u8;
        Ok(HealthCardCommand::new(0x00, 0xB0, sfi(sfi_id)?, o, vec![], Expect::Max))
    }

    pub fn read_sfi_with_offset_and_length(sfi_id: i32, offset: i32, length: i32) -> Result<HealthCardCommand> {
        Ok(HealthCardCommand { expect: expect_length(length)?, ..HealthCardCommand::read_sfi_with_offset(sfi_id, offset)? })
    }

    /// VERIFY with the PIN bytes passed through unchanged.
    pub fn verify_pin(password_id: i32, df_specific: bool, pin: &[u8]) -> Result<HealthCardCommand> {
        Ok(HealthCardCommand::new(0x00, 0x20, 0x00, reference(password_id, df_specific)?, pin.to_vec(), Expect::None))
    }

    pub fn change_reference_data(password_id: i32, df_specific: bool, old: &[u8], new: &[u8]) -> Result<HealthCardCommand> {
        let data = [pin_block(old)?, pin_block(new)?].concat();
        Ok(HealthCardCommand::new(0x00, 0x24, 0x00, reference(password_id, df_specific)?, data, Expect::None))
    }

    pub fn reset_retry_counter(password_id: i32, df_specific: bool, puk: &[u8]) -> Result<HealthCardCommand> {
        Ok(HealthCardCommand::new(0x00, 0x2C, 0x01, reference(password_id, df_specific)?, pin_block(puk)?, Expect::None))
    }

    pub fn reset_retry_counter_with_new_secret(password_id: i32, df_specific: bool, puk: &[u8], new: &[u8]) -> Result<HealthCardCommand> {
        let data = [pin_block(puk)?, pin_block(new)?].concat();
        Ok(HealthCardCommand::new(0x00, 0x2C, 0x00, reference(password_id, df_specific)?, data, Expect::None))
    }

    pub fn get_pin_status(password_id: i32, df_specific: bool) -> Result<HealthCardCommand> {
        Ok(HealthCardCommand::new(0x80, 0x20, 0x00, reference(password_id, df_specific)?, vec![], Expect::None))
    }

    pub fn get_random_values(length: i32) -> Result<HealthCardCommand> {
        Ok(HealthCardCommand::new(0x80, 0x84, 0x00, 0x00, vec![], expect_length(length)?))
    }

    /// GENERAL AUTHENTICATE with empty dynamic authentication data (7C 00).
    pub fn general_authenticate(command_chaining: bool) -> HealthCardCommand {
        HealthCardCommand::new(if command_chaining { 0x10 } else { 0x00 }, 0x86, 0, 0, vec![0x7C, 0x00], Expect::Exact(MAX_SHORT_NE))
    }

    /// GENERAL AUTHENTICATE with 7C { (80 + tagNo) data }.
    pub fn general_authenticate_with_data(command_chaining: bool, data: &[u8], tag_no: i32) -> Result<HealthCardCommand> {
        let tag = 0x80 | in_range("tag number", tag_no, 0, 30)? as u32;
        let data = der::encode(0x7C, &der::encode(tag, data));
        Ok(HealthCardCommand { data, ..HealthCardCommand::general_authenticate(command_chaining) })
    }

    /// Last ELC key agreement step: 00 86 00 00 7C { 85 ephemeral public key }.
    pub fn general_authenticate_elc_step2(ephemeral_pk_opponent: &[u8]) -> Result<HealthCardCommand> {
        HealthCardCommand::general_authenticate_with_data(false, ephemeral_pk_opponent, 5)
    }

    /// First ELC mutual authentication step: 10 86 00 00 7C { C3 key reference }.
    pub fn general_authenticate_mutual_authentication_step1(key_ref: &[u8]) -> Result<HealthCardCommand> {
        let data = der::encode(0x7C, &der::encode(0xC3, key_ref));
        Ok(HealthCardCommand { data, ..HealthCardCommand::general_authenticate(true) })
    }

    pub fn internal_authenticate(challenge: &[u8]) -> HealthCardCommand {
        HealthCardCommand::new(0x00, 0x88, 0x00, 0x00, challenge.to_vec(), Expect::Max)
    }

    pub fn list_public_keys() -> HealthCardCommand {
        HealthCardCommand::new(0x80, 0xCA, 0x01, 0x00, vec![], Expect::Max)
    }

    /// MSE SET for signing: 00 22 41 B6 { 84 01 keyRef, 80 01 algorithm id }.
    pub fn manage_sec_env_for_signing(algorithm: PsoAlgorithm, key_id: i32, df_specific: bool) -> Result<HealthCardCommand> {
        let data = [der::encode(0x84, &[reference(key_id, df_specific)?]), der::encode(0x80, &[algorithm.id()])].concat();
        Ok(HealthCardCommand::new(0x00, 0x22, 0x41, 0xB6, data, Expect::None))
    }

    /// MSE SET for certificate verification: 00 22 81 B6 { 83 CAR }.
    pub fn manage_sec_env_for_verify_certificate(car: &[u8]) -> Result<HealthCardCommand> {
        Ok(HealthCardCommand::new(0x00, 0x22, 0x81, 0xB6, der::encode(0x83, car), Expect::None))
    }

    /// MSE SET for internal authentication: 00 22 41 A4 { 84 01 keyRef, 80 01 algorithm id }.
    pub fn manage_sec_env_select_private_key(key_ref: i32, algorithm_id: i32) -> Result<HealthCardCommand> {
        let key = in_range("key reference", key_ref, 0, 0xFF)? as u8;
        let alg = in_range("algorithm id", algorithm_id, 0, 0xFF)? as u8;
        let data = [der::encode(0x84, &[key]), der::encode(0x80, &[alg])].concat();
        Ok(HealthCardCommand::new(0x00, 0x22, 0x41, 0xA4, data, Expect::None))
    }

    /// MSE SET for external authentication: 00 22 81 A4 { 83 key reference }.
    pub fn manage_sec_env_set_signature_key_reference(key_ref: &[u8]) -> Result<HealthCardCommand> {
        Ok(HealthCardCommand::new(0x00, 0x22, 0x81, 0xA4, der::encode(0x83, key_ref), Expect::None))
    }

    /// MSE SET AT for PACE: 00 22 C1 A4 { 80 OID value bytes, 83 01 password reference }.
    pub fn manage_sec_env_without_curves(password_id: i32, df_specific: bool, oid: &[u8]) -> Result<HealthCardCommand> {
        if oid.is_empty() {
            return Err(invalid("empty OID"));
        }
        let data = [der::encode(0x80, oid), der::encode(0x83, &[reference(password_id, df_specific)?])].concat();
        Ok(HealthCardCommand::new(0x00, 0x22, 0xC1, 0xA4, data, Expect::None))
    }

    /// PSO COMPUTE DIGITAL SIGNATURE: 00 2A 9E 9A data 00.
    pub fn pso_compute_digital_signature(data: &[u8]) -> HealthCardCommand {
        HealthCardCommand::new(0x00, 0x2A, 0x9E, 0x9A, data.to_vec(), Expect::Exact(MAX_SHORT_NE))
    }

    /// PSO COMPUTE DIGITAL SIGNATURE over a CV certificate body: 00 2A 9E 9A data 00 (extended Le when supported).
    pub fn pso_compute_digital_signature_cvc(data: &[u8]) -> HealthCardCommand {
        HealthCardCommand::new(0x00, 0x2A, 0x9E, 0x9A, data.to_vec(), Expect::Max)
    }
}

fn fcp_options(request_fcp: bool, fcp_length: i32) -> Result<(u8, Expect)> {
    if request_fcp {
        Ok((0x04, expect_length(fcp_length)?))
    } else {
        Ok((0x0C, Expect::None))
    }
}
