/*
 * Serializes a HealthCardResponse as three fields in a fixed order (status, then sw, then data),
 * handing each field to its own converter.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeHealthCardResponse: FfiConverterRustBuffer<HealthCardResponse> {
    override fun read(buf: ByteBuffer): HealthCardResponse {
        // Fields are read in the same order that write puts them, because the buffer carries no
        // field tags.
        return HealthCardResponse(
            FfiConverterTypeHealthCardResponseStatus.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * Sum of the three field sizes, where status always adds 4 bytes.
     */
    override fun allocationSize(value: HealthCardResponse) = (
            FfiConverterTypeHealthCardResponseStatus.allocationSize(value.`status`) +
            FfiConverterUShort.allocationSize(value.`sw`) +
            FfiConverterByteArray.allocationSize(value.`data`)
    )

    override fun write(value: HealthCardResponse, buf: ByteBuffer) {
        FfiConverterTypeHealthCardResponseStatus.write(value.`status`, buf)
        FfiConverterUShort.write(value.`sw`, buf)
        FfiConverterByteArray.write(value.`data`, buf)
    }
}
