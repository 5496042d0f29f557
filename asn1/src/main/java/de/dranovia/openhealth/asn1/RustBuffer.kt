package de.dranovia.openhealth.asn1

import com.sun.jna.Pointer
import com.sun.jna.Structure

import java.nio.ByteOrder

import kotlin.jvm.JvmField

// This is a helper for safely working with byte buffers returned from the Rust code.
// A rust-owned buffer is represented by its capacity, its current length, and a
// pointer to the underlying data.

@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    /**
     * JNA reads and writes these fields by reflection, in the order given by FieldOrder. That
     * order must match the native layout.
     */
    @JvmField
    var capacity: Long = 0

    @JvmField
    var len: Long = 0

    @JvmField
    var data: Pointer? = null

    /**
     * ByValue copies the struct into or out of a native call, while ByReference passes a pointer
     * to it.
     */
    class ByValue : RustBuffer(), Structure.ByValue
    class ByReference : RustBuffer(), Structure.ByReference

    /**
     * Only the pointer is copied, so both structs then refer to the same native bytes and only one
     * of them should be freed.
     */
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    companion object {
        /**
         * A size above Long.MAX_VALUE turns negative once converted. A null data pointer is turned
         * into an exception instead of being returned.
         */
        internal fun alloc(size: ULong = 0UL) = uniffiRustCall() { status ->
            // Note: need to convert the size to a `Long` value to make this work with JVM.
            UniffiLib.ffi_openhealth_asn1_rustbuffer_alloc(size.toLong(), status).also {
                if (it.data == null) {
                    throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
                }
            }
        }

        /**
         * This wraps an existing pointer without allocating or copying.
         */
        internal fun create(capacity: ULong, len: ULong, data: Pointer?): RustBuffer.ByValue {
            val buf = RustBuffer.ByValue()
            buf.capacity = capacity.toLong()
            buf.len = len.toLong()
            buf.data = data
            return buf
        }

        internal fun free(buf: RustBuffer.ByValue) = uniffiRustCall() { status ->
            UniffiLib.ffi_openhealth_asn1_rustbuffer_free(buf, status)
        }
    }

    /**
     * Returns null when data is null. Otherwise the buffer is a view over native memory, covering
     * len bytes, so it must not be used after the buffer is freed.
     */
    @Suppress("TooGenericExceptionThrown")
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len)?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }
}
