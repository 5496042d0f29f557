/*
 * Maps SecureChannel to and from a Long handle, and read and write put that handle through a
 * ByteBuffer by calling lift and lower.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeSecureChannel: FfiConverter<SecureChannel, Long> {
    /**
     * Each call returns whatever uniffiCloneHandle gives for this object, and write relies on it.
     */
    override fun lower(value: SecureChannel): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): SecureChannel {
        return SecureChannel(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): SecureChannel {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SecureChannel) = 8UL

    override fun write(value: SecureChannel, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
