//! The error enums of the bindings, written in their wire form (i32 variant 1-based + fields).

use crate::status::HealthCardResponseStatus;
use openhealth_asn1::ffi::{CallError, Reader, Writer};
use openhealth_crypto::CryptoError;

#[derive(Debug, Clone, Copy, PartialEq, Eq)]
pub enum LengthClass {
    Short,
    Extended,
}

#[derive(Debug, Clone, PartialEq, Eq)]
pub enum ApduError {
    InvalidCommand(String),
    InvalidResponse(String),
    DataTooLong(u32, LengthClass),
    ExpectedLengthTooLong(u32, LengthClass),
    ExtendedLengthNotSupported,
}

impl ApduError {
    pub fn write(&self, w: &mut Writer) {
        match self {
            ApduError::InvalidCommand(r) => w.i32(1).string(r),
            ApduError::InvalidResponse(r) => w.i32(2).string(r),
            ApduError::DataTooLong(n, c) => w.i32(3).u32(*n).enum_ordinal(*c as usize),
            ApduError::ExpectedLengthTooLong(n, c) => w.i32(4).u32(*n).enum_ordinal(*c as usize),
            ApduError::ExtendedLengthNotSupported => w.i32(5),
        };
    }

    pub fn read(r: &mut Reader) -> Result<ApduError, String> {
        let class = |r: &mut Reader| -> Result<LengthClass, String> {
            Ok(if r.enum_ordinal(2)? == 0 { LengthClass::Short } else { LengthClass::Extended })
        };
        Ok(match r.i32()? {
            1 => ApduError::InvalidCommand(r.string()?),
            2 => ApduError::InvalidResponse(r.string()?),
            3 => ApduError::DataTooLong(r.u32()?, class(r)?),
            4 => ApduError::ExpectedLengthTooLong(r.u32()?, class(r)?),
            5 => ApduError::ExtendedLengthNotSupported,
            v => return Err(format!("invalid ApduException variant {v}")),
        })
    }
}

#[derive(Debug, Clone, PartialEq, Eq)]
pub enum CommandBuilderError {
    InvalidArgument(String),
    Asn1Encode(String),
    Command(String),
    PinBlock(String),
}

impl CommandBuilderError {
    pub fn write(&self, w: &mut Writer) {
        let (v, r) = match self {
            CommandBuilderError::InvalidArgument(r) => (1, r),
            CommandBuilderError::Asn1Encode(r) => (2, r),
            CommandBuilderError::Command(r) => (3, r),
            CommandBuilderError::PinBlock(r) => (4, r),
        };
        w.i32(v).string(r);
    }
}

#[derive(Debug, Clone, PartialEq, Eq)]
pub enum CardDataError {
    InvalidArgument(String),
    Decode(String),
}

impl CardDataError {
    pub fn write(&self, w: &mut Writer) {
        match self {
            CardDataError::InvalidArgument(r) => w.i32(1).string(r),
            CardDataError::Decode(r) => w.i32(2).string(r),
        };
    }
}

/// What a Kotlin CardChannel reports (CardChannelException).
#[derive(Debug, Clone, PartialEq, Eq)]
pub enum CardChannelError {
    Transport { code: u32, reason: String },
    Apdu(ApduError),
}

impl CardChannelError {
    pub fn write(&self, w: &mut Writer) {
        match self {
            CardChannelError::Transport { code, reason } => {
                w.i32(1).u32(*code).string(reason);
            }
            CardChannelError::Apdu(e) => {
                w.i32(2);
                e.write(w);
            }
        }
    }

    pub fn read(r: &mut Reader) -> Result<CardChannelError, String> {
        Ok(match r.i32()? {
            1 => CardChannelError::Transport { code: r.u32()?, reason: r.string()? },
            2 => CardChannelError::Apdu(ApduError::read(r)?),
            v => return Err(format!("invalid CardChannelException variant {v}")),
        })
    }
}

/// ExchangeException, and SecureChannelException, which has the same variants and wire form.
#[derive(Debug, Clone, PartialEq, Eq)]
pub enum ExchangeError {
    Transport { code: u32, reason: String },
    UnexpectedStatus(HealthCardResponseStatus),
    Status(HealthCardResponseStatus),
    PaceInfo(String),
    Crypto(String),
    Asn1Decode(String),
    Asn1Encode(String),
    GeneralAuthenticateCommand(String),
    ManageSecurityEnvironmentCommand(String),
    Command(String),
    PinBlock(String),
    InvalidCardVersion,
    InvalidArgument(String),
    MutualAuthenticationFailed,
    Apdu(ApduError),
}

pub type SecureChannelError = ExchangeError;

impl ExchangeError {
    pub fn write(&self, w: &mut Writer) {
        use ExchangeError::*;
        match self {
            Transport { code, reason } => w.i32(1).u32(*code).string(reason),
            UnexpectedStatus(s) => w.i32(2).enum_ordinal(*s as usize),
            Status(s) => w.i32(3).enum_ordinal(*s as usize),
            PaceInfo(r) => w.i32(4).string(r),
            Crypto(r) => w.i32(5).string(r),
            Asn1Decode(r) => w.i32(6).string(r),
            Asn1Encode(r) => w.i32(7).string(r),
            GeneralAuthenticateCommand(r) => w.i32(8).string(r),
            ManageSecurityEnvironmentCommand(r) => w.i32(9).string(r),
            Command(r) => w.i32(10).string(r),
            PinBlock(r) => w.i32(11).string(r),
            InvalidCardVersion => w.i32(12),
            InvalidArgument(r) => w.i32(13).string(r),
            MutualAuthenticationFailed => w.i32(14),
            Apdu(e) => {
                w.i32(15);
                e.write(w);
                w
            }
        };
    }
}

impl From<CardChannelError> for ExchangeError {
    fn from(e: CardChannelError) -> Self {
        match e {
            CardChannelError::Transport { code, reason } => ExchangeError::Transport { code, reason },
            CardChannelError::Apdu(e) => ExchangeError::Apdu(e),
        }
    }
}

impl From<ExchangeError> for CardChannelError {
    fn from(e: ExchangeError) -> Self {
        match e {
            ExchangeError::Transport { code, reason } => CardChannelError::Transport { code, reason },
            ExchangeError::Apdu(e) => CardChannelError::Apdu(e),
            e => CardChannelError::Transport { code: 0, reason: format!("{e:?}") },
        }
    }
}

impl From<ApduError> for ExchangeError {
    fn from(e: ApduError) -> Self {
        ExchangeError::Apdu(e)
    }
}

impl From<CommandBuilderError> for ExchangeError {
    fn from(e: CommandBuilderError) -> Self {
        match e {
            CommandBuilderError::PinBlock(r) => ExchangeError::PinBlock(r),
            CommandBuilderError::Asn1Encode(r) => ExchangeError::Asn1Encode(r),
            CommandBuilderError::InvalidArgument(r) => ExchangeError::InvalidArgument(r),
            CommandBuilderError::Command(r) => ExchangeError::Command(r),
        }
    }
}

impl From<openssl::error::ErrorStack> for ExchangeError {
    fn from(e: openssl::error::ErrorStack) -> Self {
        ExchangeError::Crypto(e.to_string())
    }
}

impl From<CryptoError> for ExchangeError {
    fn from(e: CryptoError) -> Self {
        match e {
            CryptoError::InvalidArgument(r) | CryptoError::Asn1Decode(r) | CryptoError::Crypto(r) => ExchangeError::Crypto(r),
        }
    }
}

macro_rules! into_call_error {
    ($($t:ty),*) => {$(
        impl From<$t> for CallError {
            fn from(e: $t) -> CallError {
                let mut w = Writer::new();
                e.write(&mut w);
                CallError::Expected(w.0)
            }
        }
    )*};
}
into_call_error!(ApduError, CommandBuilderError, CardDataError, CardChannelError, ExchangeError);
