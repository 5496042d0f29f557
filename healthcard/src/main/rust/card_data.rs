//! Secrets given as digits: the PIN/PUK and the card access number.

use crate::errors::{CardDataError, CommandBuilderError};

pub struct CardPin {
    digits: String,
}

pub struct CardAccessNumber {
    digits: String,
}

fn check_digits(what: &str, digits: &str, lengths: std::ops::RangeInclusive<usize>) -> Result<(), CardDataError> {
    if !lengths.contains(&digits.len()) || !digits.bytes().all(|b| b.is_ascii_digit()) {
        return Err(CardDataError::InvalidArgument(format!(
            "{what} must be {}..{} digits",
            lengths.start(),
            lengths.end()
        )));
    }
    Ok(())
}

impl CardPin {
    pub fn from_digits(digits: &str) -> Result<CardPin, CardDataError> {
        check_digits("PIN", digits, 4..=12)?;
        Ok(CardPin { digits: digits.to_string() })
    }

    pub fn digits(&self) -> &str {
        &self.digits
    }

    /// The format-2 PIN block of this PIN.
    pub fn pin_block(&self) -> Vec<u8> {
        pin_block(self.digits.as_bytes()).expect("validated PIN")
    }
}

impl CardAccessNumber {
    pub fn from_digits(digits: &str) -> Result<CardAccessNumber, CardDataError> {
        check_digits("CAN", digits, 6..=6)?;
        Ok(CardAccessNumber { digits: digits.to_string() })
    }

    pub fn digits(&self) -> &str {
        &self.digits
    }
}

/// Format-2 PIN block (`2N`, BCD digits, F padding, 8 bytes) of 4..12 ASCII digits.
pub fn pin_block(digits: &[u8]) -> Result<Vec<u8>, CommandBuilderError> {
    if !(4..=12).contains(&digits.len()) || !digits.iter().all(|b| b.is_ascii_digit()) {
        return Err(CommandBuilderError::PinBlock("a secret must be 4..12 ASCII digits".into()));
    }
    let mut nibbles: Vec<u8> = digits.iter().map(|d| d - b'0').collect();
    nibbles.resize(14, 0xF);
    let mut block = vec![0x20 | digits.len() as u8];
    block.extend(nibbles.chunks(2).map(|p| p[0] << 4 | p[1]));
    Ok(block)
}
