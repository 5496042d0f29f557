//! ISO 7816-4 command and response APDUs (cases 1-4, short and extended encoding).

use crate::errors::{ApduError, LengthClass};

pub const MAX_SHORT_DATA: usize = 255;
pub const MAX_SHORT_NE: u32 = 256;
pub const MAX_EXTENDED_DATA: usize = 65535;
pub const MAX_EXTENDED_NE: u32 = 65536;

/// A command APDU. The encoding is short when data ≤ 255 bytes and Ne ≤ 256, else extended.
#[derive(Debug, Clone, PartialEq, Eq)]
pub struct CommandApdu {
    pub cla: u8,
    pub ins: u8,
    pub p1: u8,
    pub p2: u8,
    /// Empty = no command data (Lc absent).
    pub data: Vec<u8>,
    /// Ne, 1..=65536; None = Le absent.
    pub ne: Option<u32>,
}

fn byte(name: &str, v: i32) -> Result<u8, ApduError> {
    u8::try_from(v).map_err(|_| ApduError::InvalidCommand(format!("{name} {v} is not a byte")))
}

impl CommandApdu {
    pub fn new(cla: u8, ins: u8, p1: u8, p2: u8, data: Vec<u8>, ne: Option<u32>) -> Result<CommandApdu, ApduError> {
        if data.len() > MAX_EXTENDED_DATA {
            return Err(ApduError::DataTooLong(data.len() as u32, LengthClass::Extended));
        }
        match ne {
            Some(0) => return Err(ApduError::InvalidCommand("expected length 0".into())),
            Some(n) if n > MAX_EXTENDED_NE => return Err(ApduError::ExpectedLengthTooLong(n, LengthClass::Extended)),
            _ => {}
        }
        Ok(CommandApdu { cla, ins, p1, p2, data, ne })
    }

    /// The constructors of the bindings: header bytes and the expected length as Kotlin Ints.
    pub fn from_ints(cla: i32, ins: i32, p1: i32, p2: i32, data: Vec<u8>, ne: Option<i32>) -> Result<CommandApdu, ApduError> {
        let ne = match ne {
            Some(n) if n < 0 => return Err(ApduError::InvalidCommand(format!("expected length {n}"))),
            n => n.map(|n| n as u32),
        };
        CommandApdu::new(byte("cla", cla)?, byte("ins", ins)?, byte("p1", p1)?, byte("p2", p2)?, data, ne)
    }

    pub fn is_extended(&self) -> bool {
        self.data.len() > MAX_SHORT_DATA || self.ne.is_some_and(|n| n > MAX_SHORT_NE)
    }

    pub fn to_vec(&self) -> Vec<u8> {
        let mut v = vec![self.cla, self.ins, self.p1, self.p2];
        let ext = self.is_extended();
        if !self.data.is_empty() {
            if ext {
                v.push(0);
                v.extend_from_slice(&(self.data.len() as u16).to_be_bytes());
            } else {
                v.push(self.data.len() as u8);
            }
            v.extend_from_slice(&self.data);
        }
        if let Some(n) = self.ne {
            if ext {
                if self.data.is_empty() {
                    v.push(0);
                }
                v.extend_from_slice(&((n % MAX_EXTENDED_NE) as u16).to_be_bytes());
            } else {
                v.push((n % MAX_SHORT_NE) as u8);
            }
        }
        v
    }

    pub fn from_bytes(b: &[u8]) -> Result<CommandApdu, ApduError> {
        let invalid = || ApduError::InvalidCommand(format!("malformed command APDU of {} bytes", b.len()));
        if b.len() < 4 {
            return Err(invalid());
        }
        let (h, body) = (&b[..4], &b[4..]);
        let short_ne = |x: u8| if x == 0 { MAX_SHORT_NE } else { x as u32 };
        let ext_ne = |x: &[u8]| match u16::from_be_bytes([x[0], x[1]]) {
            0 => MAX_EXTENDED_NE,
            n => n as u32,
        };
        let (data, ne) = match body.len() {
            0 => (&body[..0], None),
            1 => (&body[..0], Some(short_ne(body[0]))),
            _ if body[0] != 0 => {
                let lc = body[0] as usize;
                match body.len() - 1 {
                    n if n == lc => (&body[1..], None),
                    n if n == lc + 1 => (&body[1..1 + lc], Some(short_ne(body[lc + 1]))),
                    _ => return Err(invalid()),
                }
            }
            3 => (&body[..0], Some(ext_ne(&body[1..3]))),
            n if n > 3 => {
                let lc = u16::from_be_bytes([body[1], body[2]]) as usize;
                match n - 3 {
                    _ if lc == 0 => return Err(invalid()),
                    m if m == lc => (&body[3..], None),
                    m if m == lc + 2 => (&body[3..3 + lc], Some(ext_ne(&body[3 + lc..]))),
                    _ => return Err(invalid()),
                }
            }
            _ => return Err(invalid()),
        };
        CommandApdu::new(h[0], h[1], h[2], h[3], data.to_vec(), ne)
    }
}

#[derive(Debug, Clone, PartialEq, Eq)]
pub struct ResponseApdu {
    pub data: Vec<u8>,
    pub sw: u16,
}

impl ResponseApdu {
    pub fn from_bytes(b: &[u8]) -> Result<ResponseApdu, ApduError> {
        if b.len() < 2 {
            return Err(ApduError::InvalidResponse(format!("response of {} bytes has no status word", b.len())));
        }
        let n = b.len() - 2;
        Ok(ResponseApdu { data: b[..n].to_vec(), sw: u16::from_be_bytes([b[n], b[n + 1]]) })
    }

    pub fn from_parts(sw: i32, data: Vec<u8>) -> Result<ResponseApdu, ApduError> {
        let sw = u16::try_from(sw).map_err(|_| ApduError::InvalidResponse(format!("status word {sw} out of range")))?;
        Ok(ResponseApdu { data, sw })
    }

    pub fn to_vec(&self) -> Vec<u8> {
        [&self.data[..], &self.sw.to_be_bytes()].concat()
    }
}

/// The byte vector object of the bindings (CommandApdu.toVec / ResponseApdu.toVec).
pub struct VecOfU8(pub Vec<u8>);

