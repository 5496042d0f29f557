//! Status words, responses and the small enums of the bindings, with their wire form.

use openhealth_asn1::ffi::{lower_with, Reader, RustBuffer, Writer};

/// Wire order = declaration order, the same as the Kotlin HealthCardResponseStatus.
#[derive(Debug, Clone, Copy, PartialEq, Eq)]
pub enum HealthCardResponseStatus {
    Success,
    UnknownStatus,
    EndOfFileWarning,
    AuthenticationFailure,
    WrongSecretWarning,
    WrongLength,
    SecurityStatusNotSatisfied,
    PasswordBlocked,
    ConditionsOfUseNotSatisfied,
    NoCurrentEf,
    SmDataObjectsIncorrect,
    WrongData,
    FileNotFound,
    WrongP1P2,
    KeyOrPasswordNotFound,
    OffsetTooBig,
    InstructionNotSupported,
    ClassNotSupported,
}

impl HealthCardResponseStatus {
    pub fn from_sw(sw: u16) -> HealthCardResponseStatus {
        use HealthCardResponseStatus::*;
        match sw {
            0x9000 => Success,
            0x6282 => EndOfFileWarning,
            0x6300 => AuthenticationFailure,
            0x63C0..=0x63CF => WrongSecretWarning,
            0x6700 => WrongLength,
            0x6982 => SecurityStatusNotSatisfied,
            0x6983 => PasswordBlocked,
            0x6985 => ConditionsOfUseNotSatisfied,
            0x6986 => NoCurrentEf,
            0x6988 => SmDataObjectsIncorrect,
            0x6A80 => WrongData,
            0x6A82 => FileNotFound,
            0x6A86 => WrongP1P2,
            0x6A88 => KeyOrPasswordNotFound,
            0x6B00 => OffsetTooBig,
            0x6D00 => InstructionNotSupported,
            0x6E00 => ClassNotSupported,
            _ => UnknownStatus,
        }
    }

    pub fn write(self, w: &mut Writer) {
        w.enum_ordinal(self as usize);
    }

    /// Top-level result buffer.
    pub fn lower(self) -> RustBuffer {
        lower_with(|w| self.write(w))
    }
}

#[derive(Debug, Clone, PartialEq, Eq)]
pub struct HealthCardResponse {
    pub status: HealthCardResponseStatus,
    pub sw: u16,
    pub data: Vec<u8>,
}

impl HealthCardResponse {
    pub fn write(&self, w: &mut Writer) {
        self.status.write(w);
        w.u16(self.sw).bytes(&self.data);
    }

    pub fn lower(&self) -> RustBuffer {
        lower_with(|w| self.write(w))
    }
}

#[derive(Debug, Clone, Copy, PartialEq, Eq)]
pub enum VerifyPinOutcome {
    Success,
    WrongSecretWarning,
    CardBlocked,
}

#[derive(Debug, Clone, PartialEq, Eq)]
pub struct VerifyPinResult {
    pub outcome: VerifyPinOutcome,
    pub response: HealthCardResponse,
    pub retries_left: Option<u8>,
}

impl VerifyPinResult {
    pub fn write(&self, w: &mut Writer) {
        w.enum_ordinal(self.outcome as usize);
        self.response.write(w);
        match self.retries_left {
            Some(n) => w.i8(1).u8(n),
            None => w.i8(0),
        };
    }

    pub fn lower(&self) -> RustBuffer {
        lower_with(|w| self.write(w))
    }
}

/// Algorithm ids 00, 02, 05.
#[derive(Debug, Clone, Copy, PartialEq, Eq)]
pub enum PsoAlgorithm {
    SignEcdsa,
    SignPkcs1V15,
    SignPss,
}

impl PsoAlgorithm {
    pub fn id(self) -> u8 {
        [0x00, 0x02, 0x05][self as usize]
    }

    pub fn read(r: &mut Reader) -> Result<PsoAlgorithm, String> {
        Ok([PsoAlgorithm::SignEcdsa, PsoAlgorithm::SignPkcs1V15, PsoAlgorithm::SignPss][r.enum_ordinal(3)?])
    }
}

#[derive(Debug, Clone, Copy, PartialEq, Eq)]
pub enum CertificateFile {
    ChAutE256,
    EgkAutCvcE256,
    CaEgkCsE256,
}

impl CertificateFile {
    pub fn read(r: &mut Reader) -> Result<CertificateFile, String> {
        Ok([CertificateFile::ChAutE256, CertificateFile::EgkAutCvcE256, CertificateFile::CaEgkCsE256][r.enum_ordinal(3)?])
    }
}
