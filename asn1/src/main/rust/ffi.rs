//! The C ABI shared by the three native libraries: RustBuffer, call status, object handles and
//! the big-endian wire format the Kotlin converters read and write.

use std::panic::{catch_unwind, AssertUnwindSafe};
use std::sync::Arc;

pub const CALL_SUCCESS: i8 = 0;
pub const CALL_ERROR: i8 = 1;
pub const CALL_UNEXPECTED_ERROR: i8 = 2;

#[repr(C)]
pub struct RustBuffer {
    pub capacity: u64,
    pub len: u64,
    pub data: *mut u8,
}

impl RustBuffer {
    pub fn from_vec(v: Vec<u8>) -> RustBuffer {
        let mut v = std::mem::ManuallyDrop::new(v);
        RustBuffer { capacity: v.capacity() as u64, len: v.len() as u64, data: v.as_mut_ptr() }
    }

    /// Takes ownership of a buffer this library made.
    pub fn into_vec(self) -> Vec<u8> {
        if self.data.is_null() {
            return Vec::new();
        }
        unsafe { Vec::from_raw_parts(self.data, self.len as usize, self.capacity as usize) }
    }
}

#[repr(C)]
pub struct ForeignBytes {
    pub len: i32,
    pub data: *const u8,
}

#[repr(C)]
pub struct RustCallStatus {
    pub code: i8,
    pub error_buf: RustBuffer,
}

/// How a call fails: an expected error (the serialised error enum) or an unexpected one.
#[derive(Debug)]
pub enum CallError {
    Expected(Vec<u8>),
    Unexpected(String),
}

/// The value a failed call returns; the caller reads the status first.
pub trait FfiDefault {
    fn ffi_default() -> Self;
}

macro_rules! ffi_default_zero {
    ($($t:ty),*) => { $(impl FfiDefault for $t { fn ffi_default() -> Self { 0 as $t } })* };
}
ffi_default_zero!(i8, u8, i16, u16, i32, u32, i64, u64, f32, f64);

impl FfiDefault for () {
    fn ffi_default() -> Self {}
}

impl FfiDefault for RustBuffer {
    fn ffi_default() -> Self {
        RustBuffer { capacity: 0, len: 0, data: std::ptr::null_mut() }
    }
}

/// Runs `f`, writes its outcome into `status` and catches panics as code 2.
pub fn call<T: FfiDefault, F: FnOnce() -> Result<T, CallError>>(status: *mut RustCallStatus, f: F) -> T {
    let outcome = catch_unwind(AssertUnwindSafe(f));
    let (code, buf, value) = match outcome {
        Ok(Ok(v)) => (CALL_SUCCESS, None, v),
        Ok(Err(CallError::Expected(e))) => (CALL_ERROR, Some(e), T::ffi_default()),
        Ok(Err(CallError::Unexpected(m))) => (CALL_UNEXPECTED_ERROR, Some(m.into_bytes()), T::ffi_default()),
        Err(panic) => {
            let msg = panic
                .downcast_ref::<&str>()
                .map(|s| s.to_string())
                .or_else(|| panic.downcast_ref::<String>().cloned())
                .unwrap_or_default();
            (CALL_UNEXPECTED_ERROR, Some(msg.into_bytes()), T::ffi_default())
        }
    };
    if let Some(status) = unsafe { status.as_mut() } {
        status.code = code;
        if let Some(b) = buf {
            status.error_buf = RustBuffer::from_vec(b);
        }
    }
    value
}

/// Like `call`, for functions without an error type: any error is reported as code 2.
pub fn call_infallible<T: FfiDefault, F: FnOnce() -> T>(status: *mut RustCallStatus, f: F) -> T {
    call(status, || Ok(f()))
}

impl From<String> for CallError {
    fn from(s: String) -> Self {
        CallError::Unexpected(s)
    }
}

// ---- handles ----

pub fn new_handle<T>(value: T) -> u64 {
    Arc::into_raw(Arc::new(value)) as u64
}

pub fn arc_handle<T>(value: Arc<T>) -> u64 {
    Arc::into_raw(value) as u64
}

/// Consumes an owned handle (a clone the caller handed over).
///
/// # Safety
/// `handle` must come from `new_handle::<T>` and not have been freed.
pub unsafe fn take_handle<T>(handle: u64) -> Arc<T> {
    Arc::from_raw(handle as *const T)
}

/// # Safety
/// As `take_handle`.
pub unsafe fn clone_handle<T>(handle: u64) -> u64 {
    Arc::increment_strong_count(handle as *const T);
    handle
}

/// # Safety
/// As `take_handle`.
pub unsafe fn free_handle<T>(handle: u64) {
    drop(Arc::from_raw(handle as *const T));
}

// ---- wire format ----

#[derive(Default)]
pub struct Writer(pub Vec<u8>);

impl Writer {
    pub fn new() -> Writer {
        Writer(Vec::new())
    }
    pub fn i8(&mut self, v: i8) -> &mut Self {
        self.0.push(v as u8);
        self
    }
    pub fn u8(&mut self, v: u8) -> &mut Self {
        self.0.push(v);
        self
    }
    pub fn u16(&mut self, v: u16) -> &mut Self {
        self.0.extend_from_slice(&v.to_be_bytes());
        self
    }
    pub fn i32(&mut self, v: i32) -> &mut Self {
        self.0.extend_from_slice(&v.to_be_bytes());
        self
    }
    pub fn u32(&mut self, v: u32) -> &mut Self {
        self.0.extend_from_slice(&v.to_be_bytes());
        self
    }
    pub fn u64(&mut self, v: u64) -> &mut Self {
        self.0.extend_from_slice(&v.to_be_bytes());
        self
    }
    /// ByteArray inside a buffer: i32 length + bytes.
    pub fn bytes(&mut self, v: &[u8]) -> &mut Self {
        self.i32(v.len() as i32);
        self.0.extend_from_slice(v);
        self
    }
    /// String inside a buffer: i32 length + UTF-8.
    pub fn string(&mut self, v: &str) -> &mut Self {
        self.bytes(v.as_bytes())
    }
    /// Enum: i32 ordinal + 1.
    pub fn enum_ordinal(&mut self, ordinal: usize) -> &mut Self {
        self.i32(ordinal as i32 + 1)
    }
    pub fn handle(&mut self, h: u64) -> &mut Self {
        self.u64(h)
    }
    pub fn into_buffer(self) -> RustBuffer {
        RustBuffer::from_vec(self.0)
    }
}

pub struct Reader<'a> {
    data: &'a [u8],
    pos: usize,
}

impl<'a> Reader<'a> {
    pub fn new(data: &'a [u8]) -> Reader<'a> {
        Reader { data, pos: 0 }
    }
    pub fn take(&mut self, n: usize) -> Result<&'a [u8], String> {
        if self.data.len() - self.pos < n {
            return Err("buffer underflow".to_string());
        }
        let s = &self.data[self.pos..self.pos + n];
        self.pos += n;
        Ok(s)
    }
    pub fn i32(&mut self) -> Result<i32, String> {
        Ok(i32::from_be_bytes(self.take(4)?.try_into().unwrap()))
    }
    pub fn u32(&mut self) -> Result<u32, String> {
        Ok(u32::from_be_bytes(self.take(4)?.try_into().unwrap()))
    }
    pub fn i64(&mut self) -> Result<i64, String> {
        Ok(i64::from_be_bytes(self.take(8)?.try_into().unwrap()))
    }
    pub fn u64(&mut self) -> Result<u64, String> {
        Ok(u64::from_be_bytes(self.take(8)?.try_into().unwrap()))
    }
    pub fn bytes(&mut self) -> Result<Vec<u8>, String> {
        let n = self.i32()?;
        if n < 0 {
            return Err("negative length".to_string());
        }
        Ok(self.take(n as usize)?.to_vec())
    }
    pub fn string(&mut self) -> Result<String, String> {
        String::from_utf8(self.bytes()?).map_err(|e| e.to_string())
    }
    /// Enum: returns the 0-based ordinal, checked against the number of variants.
    pub fn enum_ordinal(&mut self, variants: usize) -> Result<usize, String> {
        let v = self.i32()?;
        if v < 1 || v as usize > variants {
            return Err(format!("invalid enum value {v}"));
        }
        Ok(v as usize - 1)
    }
}

/// Top-level ByteArray argument: i32 length + bytes. Frees the buffer.
pub fn lift_bytes(buf: RustBuffer) -> Result<Vec<u8>, String> {
    lift_with(buf, |r| r.bytes())
}

/// Top-level ByteArray result.
pub fn lower_bytes(v: &[u8]) -> RustBuffer {
    lower_with(|w| {
        w.bytes(v);
    })
}

/// Top-level String argument: raw UTF-8. Frees the buffer.
pub fn lift_string(buf: RustBuffer) -> Result<String, String> {
    String::from_utf8(buf.into_vec()).map_err(|e| e.to_string())
}

/// Top-level String result: raw UTF-8.
pub fn lower_string(v: &str) -> RustBuffer {
    RustBuffer::from_vec(v.as_bytes().to_vec())
}

/// Sequence of objects result: i32 count + one new handle per item.
pub fn lower_handles<T>(items: &[Arc<T>]) -> RustBuffer {
    lower_with(|w| {
        w.i32(items.len() as i32);
        for i in items {
            w.handle(arc_handle(i.clone()));
        }
    })
}

/// Sequence of objects argument: i32 count + owned handles, consumed. Frees the buffer.
pub fn lift_handles<T>(buf: RustBuffer) -> Result<Vec<Arc<T>>, String> {
    lift_with(buf, |r| {
        let n = r.i32()?;
        if n < 0 {
            return Err("negative sequence length".to_string());
        }
        let mut items = Vec::with_capacity(n.min(1024) as usize);
        for _ in 0..n {
            items.push(unsafe { take_handle::<T>(r.u64()?) });
        }
        Ok(items)
    })
}

/// Reads a whole argument buffer with `f`. Frees the buffer.
pub fn lift_with<T>(buf: RustBuffer, f: impl FnOnce(&mut Reader) -> Result<T, String>) -> Result<T, String> {
    let v = buf.into_vec();
    let mut r = Reader::new(&v);
    f(&mut r)
}

/// Writes a whole result buffer with `f`.
pub fn lower_with(f: impl FnOnce(&mut Writer)) -> RustBuffer {
    let mut w = Writer::new();
    f(&mut w);
    w.into_buffer()
}

// ---- per-library scaffolding ----

/// Exports the buffer functions, the contract version and the unused `rust_future_*` family
/// under `ffi_openhealth_<lib>_...`.
#[macro_export]
macro_rules! ffi_scaffolding {
    ($lib:literal) => {
        #[export_name = concat!("ffi_openhealth_", $lib, "_rustbuffer_alloc")]
        pub extern "C" fn __rustbuffer_alloc(size: u64, status: *mut $crate::ffi::RustCallStatus) -> $crate::ffi::RustBuffer {
            $crate::ffi::call_infallible(status, || $crate::ffi::RustBuffer::from_vec(vec![0u8; size as usize]))
        }

        #[export_name = concat!("ffi_openhealth_", $lib, "_rustbuffer_from_bytes")]
        pub extern "C" fn __rustbuffer_from_bytes(bytes: $crate::ffi::ForeignBytes, status: *mut $crate::ffi::RustCallStatus) -> $crate::ffi::RustBuffer {
            $crate::ffi::call_infallible(status, || {
                let v = if bytes.data.is_null() || bytes.len <= 0 {
                    Vec::new()
                } else {
                    unsafe { std::slice::from_raw_parts(bytes.data, bytes.len as usize) }.to_vec()
                };
                $crate::ffi::RustBuffer::from_vec(v)
            })
        }

        #[export_name = concat!("ffi_openhealth_", $lib, "_rustbuffer_free")]
        pub extern "C" fn __rustbuffer_free(buf: $crate::ffi::RustBuffer, status: *mut $crate::ffi::RustCallStatus) {
            $crate::ffi::call_infallible(status, || drop(buf.into_vec()))
        }

        #[export_name = concat!("ffi_openhealth_", $lib, "_rustbuffer_reserve")]
        pub extern "C" fn __rustbuffer_reserve(buf: $crate::ffi::RustBuffer, additional: u64, status: *mut $crate::ffi::RustCallStatus) -> $crate::ffi::RustBuffer {
            $crate::ffi::call_infallible(status, || {
                let mut v = buf.into_vec();
                v.reserve(additional as usize);
                $crate::ffi::RustBuffer::from_vec(v)
            })
        }

        #[export_name = concat!("ffi_openhealth_", $lib, "_uniffi_contract_version")]
        pub extern "C" fn __uniffi_contract_version() -> u32 {
            30
        }

        $crate::ffi_scaffolding!(@future $lib, "u8", u8);
        $crate::ffi_scaffolding!(@future $lib, "i8", i8);
        $crate::ffi_scaffolding!(@future $lib, "u16", u16);
        $crate::ffi_scaffolding!(@future $lib, "i16", i16);
        $crate::ffi_scaffolding!(@future $lib, "u32", u32);
        $crate::ffi_scaffolding!(@future $lib, "i32", i32);
        $crate::ffi_scaffolding!(@future $lib, "u64", u64);
        $crate::ffi_scaffolding!(@future $lib, "i64", i64);
        $crate::ffi_scaffolding!(@future $lib, "f32", f32);
        $crate::ffi_scaffolding!(@future $lib, "f64", f64);
        $crate::ffi_scaffolding!(@future $lib, "rust_buffer", $crate::ffi::RustBuffer);
        $crate::ffi_scaffolding!(@future $lib, "void", ());
    };
    (@future $lib:literal, $suffix:literal, $t:ty) => {
        const _: () = {
            // No function of this library is async: these only satisfy the bindings' registration.
            #[export_name = concat!("ffi_openhealth_", $lib, "_rust_future_poll_", $suffix)]
            pub extern "C" fn poll(_handle: u64, _callback: *const std::ffi::c_void, _data: u64) {}

            #[export_name = concat!("ffi_openhealth_", $lib, "_rust_future_cancel_", $suffix)]
            pub extern "C" fn cancel(_handle: u64) {}

            #[export_name = concat!("ffi_openhealth_", $lib, "_rust_future_free_", $suffix)]
            pub extern "C" fn free(_handle: u64) {}

            #[export_name = concat!("ffi_openhealth_", $lib, "_rust_future_complete_", $suffix)]
            pub extern "C" fn complete(_handle: u64, status: *mut $crate::ffi::RustCallStatus) -> $t {
                $crate::ffi::call(status, || Err($crate::ffi::CallError::Unexpected("no future".to_string())))
            }
        };
    };
}

/// Exports `uniffi_openhealth_<lib>_fn_clone_<name>` and `..._free_<name>` for objects of type `$t`.
#[macro_export]
macro_rules! ffi_object {
    ($lib:literal, $name:literal, $t:ty) => {
        const _: () = {
            #[export_name = concat!("uniffi_openhealth_", $lib, "_fn_clone_", $name)]
            pub extern "C" fn clone(handle: u64, status: *mut $crate::ffi::RustCallStatus) -> u64 {
                $crate::ffi::call_infallible(status, || unsafe { $crate::ffi::clone_handle::<$t>(handle) })
            }

            #[export_name = concat!("uniffi_openhealth_", $lib, "_fn_free_", $name)]
            pub extern "C" fn free(handle: u64, status: *mut $crate::ffi::RustCallStatus) {
                $crate::ffi::call_infallible(status, || unsafe { $crate::ffi::free_handle::<$t>(handle) })
            }
        };
    };
}

/// Exports checksum functions: `ffi_checksums!("asn1", "func_parse_cv_certificate" => 34495, ...)`.
#[macro_export]
macro_rules! ffi_checksums {
    ($lib:literal, $($name:literal => $value:literal),* $(,)?) => {
        $(
            const _: () = {
                #[export_name = concat!("uniffi_openhealth_", $lib, "_checksum_", $name)]
                pub extern "C" fn checksum() -> u16 {
                    $value
                }
            };
        )*
    };
}
