/*
 * Encodes a nullable UByte inside a RustBuffer and leaves a present value to FfiConverterUByte.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

/**
 * A flag byte, 0 for null or 1, followed by the value when present.
 */
public object FfiConverterOptionalUByte : FfiConverterRustBuffer<UByte?> {
    override fun read(buf: ByteBuffer): UByte? {
        // Any non-zero flag counts as present, not just 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterUByte.read(buf)
    }

    /**
     * A null value takes 1 byte, and a present value takes the flag plus FfiConverterUByte's size.
     */
    override fun allocationSize(value: UByte?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterUByte.allocationSize(value)

    override fun write(value: UByte?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUByte.write(value, buf)
        }
    }
}
