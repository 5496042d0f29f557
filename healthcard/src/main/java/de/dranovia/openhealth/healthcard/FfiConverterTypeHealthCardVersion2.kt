/*
 * Converts HealthCardVersion2 values to and from a Long handle, and read and write move that
 * handle through a ByteBuffer by calling lift and lower.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeHealthCardVersion2: FfiConverter<HealthCardVersion2, Long> {
    override fun lower(value: HealthCardVersion2): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): HealthCardVersion2 {
        return HealthCardVersion2(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): HealthCardVersion2 {
        return lift(buf.getLong())
    }

    /**
     * Eight bytes matches the single getLong in read and putLong in write.
     */
    override fun allocationSize(value: HealthCardVersion2) = 8UL

    override fun write(value: HealthCardVersion2, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
