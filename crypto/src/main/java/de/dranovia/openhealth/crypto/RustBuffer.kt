package de.dranovia.openhealth.crypto

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

// This is a helper for safely working with byte buffers returned from the Rust code.
// A rust-owned buffer is represented by its capacity, its current length, and a
// pointer to the underlying data.

/**
 * @suppress
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    // Note: `capacity` and `len` are actually `ULong` values, but JVM only supports signed values.
    // When dealing with these fields, make sure to call `toULong()`.
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue: RustBuffer(), Structure.ByValue
    class ByReference: RustBuffer(), Structure.ByReference

    companion object {
        /**
         * Throws on a null data pointer even when the status reports success, for any size
         * including 0. Callers can therefore rely on data being non-null.
         */
        internal fun alloc(size: ULong = 0UL): RustBuffer.ByValue {
            val status = UniffiRustCallStatus()
            // Note: need to convert the size to a `Long` value to make this work with JVM.
            val buf = UniffiLib.ffi_openhealth_crypto_rustbuffer_alloc(size.toLong(), status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            if(buf.data == null) {
               throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
            return buf
        }

        /**
         * Nothing is allocated here. ULong values are stored as their Long bit patterns, e.g. 2^63
         * becomes Long.MIN_VALUE.
         */
        internal fun create(capacity: ULong, len: ULong, data: Pointer?): RustBuffer.ByValue =
            RustBuffer.ByValue().also {
                it.capacity = capacity.toLong()
                it.len = len.toLong()
                it.data = data
            }

        /**
         * The memory belongs to Rust, so it is released through the native library rather than
         * left to the JVM.
         */
        internal fun free(buf: RustBuffer.ByValue) {
            val status = UniffiRustCallStatus()
            UniffiLib.ffi_openhealth_crypto_rustbuffer_free(buf, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * Only the three fields are copied, so both structs then point at the same native data.
     */
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    /**
     * Gives a view of len bytes of native memory without copying them, or null when data is null.
     * The view is read big-endian.
     */
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len)?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }
}
