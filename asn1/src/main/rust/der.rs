//! BER-TLV/DER reading and writing as used by card-verifiable certificates and smart card data objects.

/// One TLV. `tag` is the tag bytes as a big-endian number (e.g. 0x7F21), `raw` the whole TLV.
#[derive(Clone, Copy, Debug)]
pub struct Tlv<'a> {
    pub tag: u32,
    pub value: &'a [u8],
    pub raw: &'a [u8],
}

/// Parses the first TLV of `data` and returns it with the bytes after it.
pub fn parse_one(data: &[u8]) -> Result<(Tlv<'_>, &[u8]), String> {
    let byte = |i: usize| data.get(i).copied().ok_or_else(|| "truncated tag".to_string());
    let mut tag = byte(0)? as u32;
    let mut pos = 1;
    if tag & 0x1F == 0x1F {
        loop {
            let b = byte(pos)?;
            pos += 1;
            if pos > 4 {
                return Err("tag too long".into());
            }
            tag = tag << 8 | b as u32;
            if b & 0x80 == 0 {
                break;
            }
        }
    }
    let first = *data.get(pos).ok_or("truncated length")?;
    pos += 1;
    let len = if first < 0x80 {
        first as usize
    } else {
        let n = (first & 0x7F) as usize;
        if n == 0 || n > 4 {
            return Err(format!("unsupported length form {first:02X}"));
        }
        let bytes = data.get(pos..pos + n).ok_or("truncated length")?;
        pos += n;
        bytes.iter().fold(0usize, |l, &b| l << 8 | b as usize)
    };
    let end = pos.checked_add(len).filter(|&e| e <= data.len()).ok_or("truncated value")?;
    Ok((Tlv { tag, value: &data[pos..end], raw: &data[..end] }, &data[end..]))
}

/// Parses a sequence of TLVs that must fill `data` exactly.
pub fn parse_all(mut data: &[u8]) -> Result<Vec<Tlv<'_>>, String> {
    let mut tlvs = Vec::new();
    while !data.is_empty() {
        let (tlv, rest) = parse_one(data)?;
        tlvs.push(tlv);
        data = rest;
    }
    Ok(tlvs)
}

pub fn find<'a, 'b>(tlvs: &'b [Tlv<'a>], tag: u32) -> Option<&'b Tlv<'a>> {
    tlvs.iter().find(|t| t.tag == tag)
}

/// Encodes a TLV; the tag is written as the minimal big-endian bytes of `tag`.
pub fn encode(tag: u32, value: &[u8]) -> Vec<u8> {
    let skip = (tag.leading_zeros() / 8).min(3) as usize;
    let mut out = tag.to_be_bytes()[skip..].to_vec();
    out.extend(encode_length(value.len()));
    out.extend_from_slice(value);
    out
}

pub fn encode_length(len: usize) -> Vec<u8> {
    if len < 0x80 {
        return vec![len as u8];
    }
    let bytes = (len as u64).to_be_bytes();
    let skip = (len as u64).leading_zeros() as usize / 8;
    let mut out = vec![0x80 | (8 - skip) as u8];
    out.extend_from_slice(&bytes[skip..]);
    out
}

/// Decodes the value bytes of an OBJECT IDENTIFIER into dotted form.
pub fn oid_to_string(der_value: &[u8]) -> Result<String, String> {
    if der_value.is_empty() || der_value[der_value.len() - 1] & 0x80 != 0 {
        return Err("malformed object identifier".into());
    }
    let mut arcs = Vec::new();
    let mut arc: u64 = 0;
    for (i, &b) in der_value.iter().enumerate() {
        let starts = i == 0 || der_value[i - 1] & 0x80 == 0;
        if (starts && b == 0x80) || arc >> 57 != 0 {
            return Err("malformed object identifier".into());
        }
        arc = arc << 7 | (b & 0x7F) as u64;
        if b & 0x80 == 0 {
            if arcs.is_empty() {
                let first = (arc / 40).min(2);
                arcs.push(first);
                arcs.push(arc - first * 40);
            } else {
                arcs.push(arc);
            }
            arc = 0;
        }
    }
    Ok(arcs.iter().map(u64::to_string).collect::<Vec<_>>().join("."))
}

fn base128(mut n: u64) -> Vec<u8> {
    let mut out = vec![(n & 0x7F) as u8];
    n >>= 7;
    while n > 0 {
        out.insert(0, 0x80 | (n & 0x7F) as u8);
        n >>= 7;
    }
    out
}

/// The identifier octets of a tag: class 0 universal, 1 application, 2 context-specific, 3 private.
pub fn tag_bytes(class: u8, constructed: bool, number: u32) -> Vec<u8> {
    let first = class << 6 | (constructed as u8) << 5;
    if number < 31 {
        return vec![first | number as u8];
    }
    let mut out = vec![first | 0x1F];
    out.extend(base128(number as u64));
    out
}

/// Splits a tag made by `parse_one` into (class, constructed, number).
pub fn tag_parts(tag: u32) -> (u8, bool, u32) {
    let skip = (tag.leading_zeros() / 8).min(3) as usize;
    let bytes = &tag.to_be_bytes()[skip..];
    let number = if bytes[0] & 0x1F == 0x1F {
        bytes[1..].iter().fold(0, |n, &b| n << 7 | (b & 0x7F) as u32)
    } else {
        (bytes[0] & 0x1F) as u32
    };
    (bytes[0] >> 6, bytes[0] & 0x20 != 0, number)
}
