/*
 * JNA structure holding a native call's result code and an error buffer; the three checks compare
 * code with the status constants.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Structure

/**
 * FieldOrder fixes the native layout: code first, then error_buf.
 */
@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    fun isSuccess(): Boolean = code == UNIFFI_CALL_SUCCESS

    fun isError(): Boolean = code == UNIFFI_CALL_ERROR

    fun isPanic(): Boolean = code == UNIFFI_CALL_UNEXPECTED_ERROR
}
