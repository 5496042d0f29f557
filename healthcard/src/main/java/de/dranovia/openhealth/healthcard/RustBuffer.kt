package de.dranovia.openhealth.healthcard

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

/**
 * This is a helper for safely working with byte buffers returned from the Rust code.
 * A rust-owned buffer is represented by its capacity, its current length, and a
 * pointer to the underlying data.
 *
 * @suppress
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue
    class ByReference : RustBuffer(), Structure.ByReference

    /**
     * Copies the three fields only, so both structs then point at the same data; that data must be
     * freed once.
     */
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    companion object {
        /**
         * Throws if Rust hands back a null data pointer, whatever the requested size, including 0.
         */
        internal fun alloc(size: ULong = 0UL): RustBuffer.ByValue {
            return uniffiRustCall() { status ->
                // Note: need to convert the size to a `Long` value to make this work with JVM.
                UniffiLib.ffi_openhealth_healthcard_rustbuffer_alloc(size.toLong(), status)
            }.also {
                if(it.data == null) {
                    throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
                }
            }
        }

        /**
         * Wraps existing memory without allocating or copying; a ULong above Long.MAX_VALUE turns
         * negative in toLong().
         */
        internal fun create(capacity: ULong, len: ULong, data: Pointer?): RustBuffer.ByValue {
            var buf = RustBuffer.ByValue()
            buf.capacity = capacity.toLong()
            buf.len = len.toLong()
            buf.data = data
            return buf
        }

        /**
         * Hands the buffer back to Rust; its data must not be read afterwards.
         */
        internal fun free(buf: RustBuffer.ByValue) {
            return uniffiRustCall() { status ->
                UniffiLib.ffi_openhealth_healthcard_rustbuffer_free(buf, status)
            }
        }
    }

    /**
     * Null when data is null; the view covers len bytes, not capacity, and reads big-endian.
     */
    @Suppress("TooGenericExceptionThrown")
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len)?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }
}
