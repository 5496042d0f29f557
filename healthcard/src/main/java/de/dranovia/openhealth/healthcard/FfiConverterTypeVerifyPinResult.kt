/*
 * Serializes VerifyPinResult as its three fields back to back with no tag or length: outcome, then
 * response, then the optional retriesLeft byte. read, write and allocationSize list the fields in
 * that same order, and the size is the sum of the three converters' sizes.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeVerifyPinResult: FfiConverterRustBuffer<VerifyPinResult> {
    override fun read(buf: ByteBuffer): VerifyPinResult {
        return VerifyPinResult(
            FfiConverterTypeVerifyPinOutcome.read(buf),
            FfiConverterTypeHealthCardResponse.read(buf),
            FfiConverterOptionalUByte.read(buf),
        )
    }

    override fun allocationSize(value: VerifyPinResult) = (
            FfiConverterTypeVerifyPinOutcome.allocationSize(value.`outcome`)
            + FfiConverterTypeHealthCardResponse.allocationSize(value.`response`)
            + FfiConverterOptionalUByte.allocationSize(value.`retriesLeft`)
    )

    override fun write(value: VerifyPinResult, buf: ByteBuffer) {
            FfiConverterTypeVerifyPinOutcome.write(value.`outcome`, buf)
            FfiConverterTypeHealthCardResponse.write(value.`response`, buf)
            FfiConverterOptionalUByte.write(value.`retriesLeft`, buf)
    }
}
