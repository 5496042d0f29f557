//! Card channels: the `Transport` the exchanges talk through, a Kotlin CardChannel (odd handle,
//! called through the registered vtable) and a native CardChannelImpl (even handle).

use crate::apdu::{CommandApdu, ResponseApdu};
use crate::errors::{CardChannelError, ExchangeError};
use openhealth_asn1::ffi::{new_handle, take_handle, FfiDefault, Reader, RustBuffer, RustCallStatus};
use std::sync::{Arc, OnceLock};

pub trait Transport: Send + Sync {
    fn transmit(&self, command: &CommandApdu) -> Result<ResponseApdu, ExchangeError>;
    fn supports_extended_length(&self) -> Result<bool, ExchangeError>;
}

/// The native object behind an even CardChannel handle.
pub struct CardChannelImpl(pub Arc<dyn Transport>);

#[repr(C)]
#[derive(Clone, Copy)]
pub struct CardChannelVTable {
    pub free: extern "C" fn(handle: u64),
    pub clone: extern "C" fn(handle: u64) -> u64,
    pub supports_extended_length: extern "C" fn(handle: u64, out: *mut i8, status: *mut RustCallStatus),
    pub transmit: extern "C" fn(handle: u64, command: u64, out: *mut u64, status: *mut RustCallStatus),
}

static VTABLE: OnceLock<CardChannelVTable> = OnceLock::new();

pub fn set_vtable(vtable: CardChannelVTable) {
    let _ = VTABLE.set(vtable);
}

fn vtable() -> Result<&'static CardChannelVTable, ExchangeError> {
    VTABLE.get().ok_or(ExchangeError::Transport { code: 0, reason: "no CardChannel vtable registered".into() })
}

/// A Kotlin CardChannel, owned through its handle; the handle is freed once, on drop.
pub struct ForeignCardChannel {
    handle: u64,
}

impl ForeignCardChannel {
    /// Takes ownership of an odd handle.
    pub fn new(handle: u64) -> ForeignCardChannel {
        ForeignCardChannel { handle }
    }
}

impl Drop for ForeignCardChannel {
    fn drop(&mut self) {
        if let Some(v) = VTABLE.get() {
            (v.free)(self.handle);
        }
    }
}

fn new_status() -> RustCallStatus {
    RustCallStatus { code: 0, error_buf: RustBuffer::ffi_default() }
}

/// Turns the status a callback wrote into an error: 1 = CardChannelException, 2 = any other exception.
fn check(status: RustCallStatus) -> Result<(), ExchangeError> {
    let code = status.code;
    let buf = status.error_buf.into_vec();
    match code {
        0 => Ok(()),
        1 => {
            let e = CardChannelError::read(&mut Reader::new(&buf)).map_err(|e| ExchangeError::Transport { code: 0, reason: e })?;
            Err(e.into())
        }
        _ => Err(ExchangeError::Transport { code: 0, reason: String::from_utf8_lossy(&buf).into_owned() }),
    }
}

impl Transport for ForeignCardChannel {
    fn transmit(&self, command: &CommandApdu) -> Result<ResponseApdu, ExchangeError> {
        let v = vtable()?;
        let mut status = new_status();
        let mut out = 0u64;
        (v.transmit)(self.handle, new_handle(command.clone()), &mut out, &mut status);
        check(status)?;
        if out == 0 {
            return Err(ExchangeError::Transport { code: 0, reason: "no response".into() });
        }
        let response = unsafe { take_handle::<ResponseApdu>(out) };
        Ok((*response).clone())
    }

    fn supports_extended_length(&self) -> Result<bool, ExchangeError> {
        let v = vtable()?;
        let mut status = new_status();
        let mut out = 0i8;
        (v.supports_extended_length)(self.handle, &mut out, &mut status);
        check(status)?;
        Ok(out != 0)
    }
}

/// Takes an owned CardChannel handle: odd = a Kotlin CardChannel, even = a CardChannelImpl.
///
/// # Safety
/// An even handle must come from `new_handle::<CardChannelImpl>` and be an owned clone.
pub unsafe fn session_from_handle(handle: u64) -> Arc<dyn Transport> {
    if handle & 1 == 1 {
        Arc::new(ForeignCardChannel::new(handle))
    } else {
        take_handle::<CardChannelImpl>(handle).0.clone()
    }
}

/// Clones an odd (Kotlin) CardChannel handle through the vtable.
pub fn clone_foreign(handle: u64) -> u64 {
    VTABLE.get().map_or(handle, |v| (v.clone)(handle))
}
