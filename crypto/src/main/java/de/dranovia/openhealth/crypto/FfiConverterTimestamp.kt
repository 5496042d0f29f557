package de.dranovia.openhealth.crypto

import java.nio.ByteBuffer

/**
 * i64 seconds and u32 nanoseconds from the epoch. Before the epoch, seconds are negative and the
 * nanoseconds count further back.
 */
public object FfiConverterTimestamp : FfiConverterRustBuffer<java.time.Instant> {
    override fun read(buf: ByteBuffer): java.time.Instant {
        val seconds = buf.getLong()
        val nanoseconds = buf.getInt().toUInt().toLong()
        return if (seconds >= 0) {
            java.time.Instant.EPOCH.plus(java.time.Duration.ofSeconds(seconds, nanoseconds))
        } else {
            java.time.Instant.EPOCH.minus(java.time.Duration.ofSeconds(-seconds, nanoseconds))
        }
    }

    // 8 bytes for seconds, 4 bytes for nanoseconds
    override fun allocationSize(value: java.time.Instant) = 12UL

    override fun write(value: java.time.Instant, buf: ByteBuffer) {
        var epochOffset = java.time.Duration.between(java.time.Instant.EPOCH, value)
        var sign = 1
        if (epochOffset.isNegative()) {
            sign = -1
            epochOffset = epochOffset.negated()
        }
        buf.putLong(sign * epochOffset.seconds)
        buf.putInt(epochOffset.nano)
    }
}
