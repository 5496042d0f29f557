//! Card data structures parsed from bytes: EF.Version2 and the LIST PUBLIC KEY response.

use crate::errors::CardDataError;
use openhealth_asn1::der;
use std::sync::Arc;

fn decode(e: String) -> CardDataError {
    CardDataError::Decode(e)
}

/// EF.Version2 = EF { C0 .. C7 }; each DO holds a version (e.g. 3 bytes major, minor, revision).
pub struct HealthCardVersion2 {
    /// Values of C0..C7 in tag order.
    pub versions: [Vec<u8>; 8],
}

impl HealthCardVersion2 {
    pub fn parse(data: &[u8]) -> Result<HealthCardVersion2, CardDataError> {
        let (outer, _) = der::parse_one(data).map_err(decode)?;
        if outer.tag != 0xEF {
            return Err(CardDataError::Decode(format!("expected tag EF, found {:X}", outer.tag)));
        }
        let dos = der::parse_all(outer.value).map_err(decode)?;
        let mut versions: [Vec<u8>; 8] = Default::default();
        for (i, v) in versions.iter_mut().enumerate() {
            let tag = 0xC0 + i as u32;
            *v = der::find(&dos, tag).ok_or_else(|| CardDataError::Decode(format!("missing DO {tag:X}")))?.value.to_vec();
        }
        Ok(HealthCardVersion2 { versions })
    }

    /// C0
    pub fn filling_instructions_version(&self) -> &[u8] {
        &self.versions[0]
    }
    /// C1
    pub fn object_system_version(&self) -> &[u8] {
        &self.versions[1]
    }
    /// C2
    pub fn product_identification_object_system_version(&self) -> &[u8] {
        &self.versions[2]
    }
    /// C3
    pub fn filling_instructions_environment_settings_version(&self) -> &[u8] {
        &self.versions[3]
    }
    /// C4
    pub fn filling_instructions_gdo_version(&self) -> &[u8] {
        &self.versions[4]
    }
    /// C5
    pub fn filling_instructions_atr_version(&self) -> &[u8] {
        &self.versions[5]
    }
    /// C6
    pub fn filling_instructions_key_info_version(&self) -> &[u8] {
        &self.versions[6]
    }
    /// C7
    pub fn filling_instructions_logging_version(&self) -> &[u8] {
        &self.versions[7]
    }

    /// Generation 2.1: object system version 4.4.0 or later.
    pub fn is_health_card_version_21(&self) -> bool {
        self.object_system_version() >= &[4, 4, 0][..]
    }
}

/// One `E0 { 4F AID, 83 key reference }` entry of the LIST PUBLIC KEY response.
pub struct ListPublicKeyEntry {
    pub application_identifier: Vec<u8>,
    pub key_reference: Vec<u8>,
}

pub struct ListPublicKeys {
    pub entries: Vec<Arc<ListPublicKeyEntry>>,
}

impl ListPublicKeys {
    pub fn parse(data: &[u8]) -> Result<ListPublicKeys, CardDataError> {
        let mut entries = Vec::new();
        for tlv in der::parse_all(data).map_err(decode)? {
            if tlv.tag != 0xE0 {
                return Err(CardDataError::Decode(format!("expected tag E0, found {:X}", tlv.tag)));
            }
            let fields = der::parse_all(tlv.value).map_err(decode)?;
            let field = |tag: u32| {
                der::find(&fields, tag)
                    .map(|t| t.value.to_vec())
                    .ok_or_else(|| CardDataError::Decode(format!("entry without DO {tag:X}")))
            };
            entries.push(Arc::new(ListPublicKeyEntry { application_identifier: field(0x4F)?, key_reference: field(0x83)? }));
        }
        Ok(ListPublicKeys { entries })
    }

    pub fn key_references_for_application_identifier(&self, aid: &[u8]) -> Vec<Vec<u8>> {
        self.entries.iter().filter(|e| e.application_identifier == aid).map(|e| e.key_reference.clone()).collect()
    }
}
