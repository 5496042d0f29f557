//! Card-verifiable certificates (BSI TR-03110): parsed and validated once, so the getters cannot fail.

use crate::der::{self, Tlv};
use std::sync::Arc;

#[derive(Debug)]
pub struct CvCertificate {
    pub certificate_tlv: Vec<u8>,
    pub body_tlv: Vec<u8>,
    pub signature_tlv: Vec<u8>,
    pub signature: Vec<u8>,
    pub body: Arc<CvCertificateBody>,
}

#[derive(Debug)]
pub struct CvCertificateBody {
    pub profile_identifier: u8,
    pub car: Vec<u8>,
    pub public_key_tlv: Vec<u8>,
    pub public_key: Arc<CvPublicKey>,
    pub chr: Vec<u8>,
    pub chat: Arc<CvChat>,
    pub effective_date: Arc<CvCertificateDate>,
    pub expiration_date: Arc<CvCertificateDate>,
    pub extensions: Option<Arc<CvCertificateExtensions>>,
}

#[derive(Debug)]
pub struct CvPublicKey {
    pub key_oid: String,
    pub key_data: Vec<u8>,
}

#[derive(Debug)]
pub struct CvChat {
    pub terminal_type_oid: String,
    pub relative_authorization: Vec<u8>,
}

/// YY (0..99), MM, DD.
#[derive(Debug, Clone, Copy, PartialEq, Eq, PartialOrd, Ord)]
pub struct CvCertificateDate {
    pub year: u8,
    pub month: u8,
    pub day: u8,
}

#[derive(Debug)]
pub struct CvCertificateExtensions {
    pub templates: Vec<Arc<CvDiscretionaryDataTemplate>>,
}

#[derive(Debug)]
pub struct CvDiscretionaryDataTemplate {
    pub extension_id_oid: String,
    pub extension_data: Vec<Arc<CvExtensionField>>,
}

#[derive(Debug)]
pub struct CvExtensionField {
    pub tag: Arc<Asn1Tag>,
    pub value: Vec<u8>,
}

#[derive(Debug, Clone, Copy, PartialEq, Eq)]
pub struct Asn1Tag {
    pub class: Asn1TagClass,
    pub form: Asn1TagForm,
    pub number: u32,
}

#[derive(Debug, Clone, Copy, PartialEq, Eq)]
pub enum Asn1TagClass {
    Application,
    ContextSpecific,
}

#[derive(Debug, Clone, Copy, PartialEq, Eq)]
pub enum Asn1TagForm {
    Primitive,
    Constructed,
}

#[derive(Debug, Clone, PartialEq, Eq)]
pub enum Asn1Error {
    Decode(String),
    Encode(String),
}

impl std::fmt::Display for Asn1Error {
    fn fmt(&self, f: &mut std::fmt::Formatter<'_>) -> std::fmt::Result {
        match self {
            Asn1Error::Decode(r) => write!(f, "decode error: {r}"),
            Asn1Error::Encode(r) => write!(f, "encode error: {r}"),
        }
    }
}

impl std::error::Error for Asn1Error {}

fn decode(reason: impl Into<String>) -> Asn1Error {
    Asn1Error::Decode(reason.into())
}

/// The data objects inside a constructed TLV, taken in their fixed order.
struct Fields<'a>(std::iter::Peekable<std::vec::IntoIter<Tlv<'a>>>);

impl<'a> Fields<'a> {
    fn of(tlv: &Tlv<'a>) -> Result<Self, Asn1Error> {
        Ok(Fields(der::parse_all(tlv.value).map_err(Asn1Error::Decode)?.into_iter().peekable()))
    }
    fn optional(&mut self, tag: u32) -> Option<Tlv<'a>> {
        self.0.next_if(|t| t.tag == tag)
    }
    fn required(&mut self, tag: u32) -> Result<Tlv<'a>, Asn1Error> {
        self.optional(tag).ok_or_else(|| decode(format!("missing data object {tag:02X}")))
    }
    fn end(mut self) -> Result<(), Asn1Error> {
        match self.0.next() {
            None => Ok(()),
            Some(t) => Err(decode(format!("unexpected data object {:02X}", t.tag))),
        }
    }
}

/// Parses exactly one TLV with the given tag that fills `data`.
fn single(data: &[u8], tag: u32) -> Result<Tlv<'_>, Asn1Error> {
    let (tlv, rest) = der::parse_one(data).map_err(Asn1Error::Decode)?;
    if !rest.is_empty() {
        return Err(decode("trailing data"));
    }
    if tlv.tag != tag {
        return Err(decode(format!("expected data object {tag:02X}, found {:02X}", tlv.tag)));
    }
    Ok(tlv)
}

fn oid(fields: &mut Fields) -> Result<String, Asn1Error> {
    der::oid_to_string(fields.required(0x06)?.value).map_err(Asn1Error::Decode)
}

impl Asn1Tag {
    /// The tag of an application or context-specific data object.
    pub fn from_tag(tag: u32) -> Option<Asn1Tag> {
        let (class, constructed, number) = der::tag_parts(tag);
        let class = match class {
            1 => Asn1TagClass::Application,
            2 => Asn1TagClass::ContextSpecific,
            _ => return None,
        };
        let form = if constructed { Asn1TagForm::Constructed } else { Asn1TagForm::Primitive };
        Some(Asn1Tag { class, form, number })
    }
}

fn parse_date(tlv: Tlv) -> Result<Arc<CvCertificateDate>, Asn1Error> {
    let d = tlv.value;
    if d.len() != 6 || d.iter().any(|&b| b > 9) {
        return Err(decode("date must be 6 unpacked BCD digits"));
    }
    let date = CvCertificateDate { year: d[0] * 10 + d[1], month: d[2] * 10 + d[3], day: d[4] * 10 + d[5] };
    if !(1..=12).contains(&date.month) || !(1..=31).contains(&date.day) {
        return Err(decode("invalid date"));
    }
    Ok(Arc::new(date))
}

fn parse_public_key(tlv: &Tlv) -> Result<CvPublicKey, Asn1Error> {
    let mut fields = Fields::of(tlv)?;
    let key_oid = oid(&mut fields)?;
    let mut key_data = None;
    for t in fields.0 {
        match t.tag {
            0x86 if key_data.is_none() => key_data = Some(t.value.to_vec()),
            0x81..=0x87 => {}
            tag => return Err(decode(format!("unexpected public key data object {tag:02X}"))),
        }
    }
    Ok(CvPublicKey { key_oid, key_data: key_data.ok_or_else(|| decode("missing public point 86"))? })
}

/// Parses a whole public key TLV (7F49).
pub fn parse_public_key_tlv(tlv: &[u8]) -> Result<CvPublicKey, Asn1Error> {
    parse_public_key(&single(tlv, 0x7F49)?)
}

fn parse_template(tlv: Tlv) -> Result<Arc<CvDiscretionaryDataTemplate>, Asn1Error> {
    if tlv.tag != 0x73 {
        return Err(decode(format!("expected discretionary data template 73, found {:02X}", tlv.tag)));
    }
    let mut fields = Fields::of(&tlv)?;
    let extension_id_oid = oid(&mut fields)?;
    let extension_data = fields
        .0
        .map(|t| match Asn1Tag::from_tag(t.tag) {
            Some(tag) if tag.class == Asn1TagClass::ContextSpecific => {
                Ok(Arc::new(CvExtensionField { tag: Arc::new(tag), value: t.value.to_vec() }))
            }
            _ => Err(decode(format!("extension field {:02X} is not context-specific", t.tag))),
        })
        .collect::<Result<_, _>>()?;
    Ok(Arc::new(CvDiscretionaryDataTemplate { extension_id_oid, extension_data }))
}

fn parse_body(tlv: &Tlv) -> Result<CvCertificateBody, Asn1Error> {
    let mut f = Fields::of(tlv)?;
    let profile = f.required(0x5F29)?;
    let [profile_identifier] = profile.value else {
        return Err(decode("profile identifier must be one byte"));
    };
    let car = f.required(0x42)?.value.to_vec();
    let key = f.required(0x7F49)?;
    let public_key = Arc::new(parse_public_key(&key)?);
    let chr = f.required(0x5F20)?.value.to_vec();
    let mut chat_fields = Fields::of(&f.required(0x7F4C)?)?;
    let terminal_type_oid = oid(&mut chat_fields)?;
    let relative_authorization = chat_fields.required(0x53)?.value.to_vec();
    chat_fields.end()?;
    let effective_date = parse_date(f.required(0x5F25)?)?;
    let expiration_date = parse_date(f.required(0x5F24)?)?;
    let extensions = match f.optional(0x65) {
        Some(ext) => {
            let templates = Fields::of(&ext)?.0.map(parse_template).collect::<Result<_, _>>()?;
            Some(Arc::new(CvCertificateExtensions { templates }))
        }
        None => None,
    };
    f.end()?;
    Ok(CvCertificateBody {
        profile_identifier: *profile_identifier,
        car,
        public_key_tlv: key.raw.to_vec(),
        public_key,
        chr,
        chat: Arc::new(CvChat { terminal_type_oid, relative_authorization }),
        effective_date,
        expiration_date,
        extensions,
    })
}

/// Parses a whole CV certificate (7F21 { 7F4E body, 5F37 signature }).
pub fn parse_cv_certificate(data: &[u8]) -> Result<CvCertificate, Asn1Error> {
    let cert = single(data, 0x7F21)?;
    let mut f = Fields::of(&cert)?;
    let body = f.required(0x7F4E)?;
    let signature = f.required(0x5F37)?;
    f.end()?;
    Ok(CvCertificate {
        certificate_tlv: cert.raw.to_vec(),
        body_tlv: body.raw.to_vec(),
        signature_tlv: signature.raw.to_vec(),
        signature: signature.value.to_vec(),
        body: Arc::new(parse_body(&body)?),
    })
}
