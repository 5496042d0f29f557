//! The exchanges with an eGK over any `Transport` (a plain card channel or a secure channel).

use crate::apdu::{MAX_EXTENDED_NE, MAX_SHORT_NE};
use crate::card_data::CardPin;
use crate::channel::Transport;
use crate::command::HealthCardCommand;
use crate::errors::ExchangeError;
use crate::status::{CertificateFile, HealthCardResponse, HealthCardResponseStatus, PsoAlgorithm, VerifyPinOutcome, VerifyPinResult};
use openssl::hash::{hash, MessageDigest};

pub const ROOT_AID: [u8; 7] = [0xD2, 0x76, 0x00, 0x01, 0x44, 0x80, 0x00];
pub const DF_HCA_AID: [u8; 6] = [0xD2, 0x76, 0x00, 0x00, 0x01, 0x02];
pub const DF_ESIGN_AID: [u8; 10] = [0xA0, 0x00, 0x00, 0x01, 0x67, 0x45, 0x53, 0x49, 0x47, 0x4E];
pub const EF_CARD_ACCESS_SFI: i32 = 0x1C;
pub const EF_VD_SFI: i32 = 0x02;
pub const EF_C_CH_AUT_E256_SFI: i32 = 0x04;
pub const EF_C_EGK_AUT_CVC_E256_SFI: i32 = 0x06;
pub const EF_C_CA_EGK_CS_E256_SFI: i32 = 0x07;
pub const PRK_CH_AUT_E256_ID: i32 = 0x04;
pub const PIN_CH_ID: i32 = 0x01;
pub const CAN_ID: i32 = 0x02;

type Result<T> = std::result::Result<T, ExchangeError>;

/// Executes a command and fails with ExchangeError::Status unless it answers 9000.
pub fn execute_ok(t: &dyn Transport, command: &HealthCardCommand) -> Result<HealthCardResponse> {
    let response = command.execute(t)?;
    if response.status != HealthCardResponseStatus::Success {
        return Err(ExchangeError::Status(response.status));
    }
    Ok(response)
}

pub fn select_aid(t: &dyn Transport, aid: &[u8]) -> Result<()> {
    execute_ok(t, &HealthCardCommand::select_aid(aid)?).map(|_| ())
}

/// Reads a whole EF by its SFI in chunks (256 bytes short, up to 65536 extended) until a chunk
/// comes back shorter than requested, with 6282, or the next offset is past the end (6B00).
pub fn read_file(t: &dyn Transport, sfi: i32) -> Result<Vec<u8>> {
    let chunk = if t.supports_extended_length()? { MAX_EXTENDED_NE } else { MAX_SHORT_NE } as usize;
    let mut data = Vec::new();
    let mut command = HealthCardCommand::read_sfi(sfi)?;
    loop {
        let response = command.execute(t)?;
        match response.status {
            HealthCardResponseStatus::Success | HealthCardResponseStatus::EndOfFileWarning => {}
            HealthCardResponseStatus::OffsetTooBig if !data.is_empty() => return Ok(data),
            s => return Err(ExchangeError::Status(s)),
        }
        data.extend_from_slice(&response.data);
        if response.status == HealthCardResponseStatus::EndOfFileWarning || response.data.len() < chunk {
            return Ok(data);
        }
        command = HealthCardCommand::read_with_offset(data.len() as i32)?;
    }
}

pub fn verify_pin(t: &dyn Transport, pin: &CardPin) -> Result<VerifyPinResult> {
    select_aid(t, &ROOT_AID)?;
    let response = HealthCardCommand::verify_pin(PIN_CH_ID, false, &pin.pin_block())?.execute(t)?;
    let (outcome, retries_left) = match response.status {
        HealthCardResponseStatus::Success => (VerifyPinOutcome::Success, None),
        HealthCardResponseStatus::WrongSecretWarning => (VerifyPinOutcome::WrongSecretWarning, Some((response.sw & 0x0F) as u8)),
        HealthCardResponseStatus::PasswordBlocked => (VerifyPinOutcome::CardBlocked, Some(0)),
        s => return Err(ExchangeError::Status(s)),
    };
    Ok(VerifyPinResult { outcome, response, retries_left })
}

/// CHANGE REFERENCE DATA of PIN.CH; returns the card's status.
pub fn change_pin(t: &dyn Transport, old: &CardPin, new: &CardPin) -> Result<HealthCardResponseStatus> {
    select_aid(t, &ROOT_AID)?;
    let command = HealthCardCommand::change_reference_data(PIN_CH_ID, false, old.digits().as_bytes(), new.digits().as_bytes())?;
    Ok(command.execute(t)?.status)
}

/// RESET RETRY COUNTER of PIN.CH with the PUK and a new PIN; returns the card's status.
pub fn change_pin_with_puk(t: &dyn Transport, puk: &CardPin, new: &CardPin) -> Result<HealthCardResponseStatus> {
    select_aid(t, &ROOT_AID)?;
    let command =
        HealthCardCommand::reset_retry_counter_with_new_secret(PIN_CH_ID, false, puk.digits().as_bytes(), new.digits().as_bytes())?;
    Ok(command.execute(t)?.status)
}

/// RESET RETRY COUNTER of PIN.CH with the PUK only (P1 01); returns the card's status.
pub fn unlock_egk_with_puk(t: &dyn Transport, puk: &CardPin) -> Result<HealthCardResponseStatus> {
    select_aid(t, &ROOT_AID)?;
    let command = HealthCardCommand::reset_retry_counter(PIN_CH_ID, false, puk.digits().as_bytes())?;
    Ok(command.execute(t)?.status)
}

pub fn get_random(t: &dyn Transport, length: i32) -> Result<Vec<u8>> {
    Ok(execute_ok(t, &HealthCardCommand::get_random_values(length)?)?.data)
}

pub fn read_vsd(t: &dyn Transport) -> Result<Vec<u8>> {
    select_aid(t, &DF_HCA_AID)?;
    read_file(t, EF_VD_SFI)
}

pub fn retrieve_certificate_from(t: &dyn Transport, file: CertificateFile) -> Result<Vec<u8>> {
    let (aid, sfi) = match file {
        CertificateFile::ChAutE256 => (&DF_ESIGN_AID[..], EF_C_CH_AUT_E256_SFI),
        CertificateFile::EgkAutCvcE256 => (&ROOT_AID[..], EF_C_EGK_AUT_CVC_E256_SFI),
        CertificateFile::CaEgkCsE256 => (&ROOT_AID[..], EF_C_CA_EGK_CS_E256_SFI),
    };
    select_aid(t, aid)?;
    read_file(t, sfi)
}

pub fn retrieve_certificate(t: &dyn Transport) -> Result<Vec<u8>> {
    retrieve_certificate_from(t, CertificateFile::ChAutE256)
}

/// Signs SHA-256(challenge) with PrK.CH.AUT.E256; returns the plain r‖s signature.
pub fn sign_challenge(t: &dyn Transport, challenge: &[u8]) -> Result<Vec<u8>> {
    select_aid(t, &DF_ESIGN_AID)?;
    let mse = HealthCardCommand::manage_sec_env_for_signing(PsoAlgorithm::SignEcdsa, PRK_CH_AUT_E256_ID, true)?;
    execute_ok(t, &mse)?;
    let digest = hash(MessageDigest::sha256(), challenge).map_err(|e| ExchangeError::Crypto(e.to_string()))?;
    Ok(execute_ok(t, &HealthCardCommand::pso_compute_digital_signature(&digest))?.data)
}
