/*
 * Passes a HealthCardCommand across the FFI as a Long handle: lower takes the object's
 * uniffiCloneHandle(), lift wraps a handle in a new HealthCardCommand, and read and write carry
 * that handle in the buffer.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeHealthCardCommand: FfiConverter<HealthCardCommand, Long> {
    override fun lower(value: HealthCardCommand): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): HealthCardCommand {
        return HealthCardCommand(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): HealthCardCommand {
        return lift(buf.getLong())
    }

    /**
     * The handle is one Long, so it always takes eight bytes.
     */
    override fun allocationSize(value: HealthCardCommand) = 8UL

    override fun write(value: HealthCardCommand, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
