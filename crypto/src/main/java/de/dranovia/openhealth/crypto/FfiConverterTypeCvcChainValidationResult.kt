/*
 * Passes a chain validation result across the boundary as its handle: lower hands over a cloned
 * handle, and lift wraps a received handle in a new object.
 */
package de.dranovia.openhealth.crypto

import java.nio.ByteBuffer

/**
 * Crosses as its handle: a Long at top level, 8 bytes inside a buffer.
 */
public object FfiConverterTypeCvcChainValidationResult : FfiConverter<CvcChainValidationResult, Long> {
    override fun lower(value: CvcChainValidationResult): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CvcChainValidationResult = CvcChainValidationResult(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CvcChainValidationResult = lift(buf.getLong())

    override fun allocationSize(value: CvcChainValidationResult) = 8UL

    /**
     * Each write hands out a freshly cloned handle.
     */
    override fun write(value: CvcChainValidationResult, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
