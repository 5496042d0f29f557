/*
 * Converts SecureChannelException values to and from a byte buffer, using one layout per variant:
 * a 4-byte Int tag from 1 to 15, followed by that variant's fields, each handled by the converter
 * for its type. read switches on the tag and rebuilds the variant. write puts the same tag and
 * then the same fields in the same order. allocationSize adds 4 to the fields' sizes so a buffer
 * can be sized before write runs. The three tables must stay in step, because a tag or field order
 * changed in one but not the others misreads every later byte.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

/**
 * Implements the FfiConverterRustBuffer contract for SecureChannelException; it holds no state, so
 * the single object serves every read and write.
 */
public object FfiConverterTypeSecureChannelError: FfiConverterRustBuffer<SecureChannelException> {
    /**
     * Consumes the bytes write produced for one error through relative gets, so the buffer ends up
     * positioned after them for any following value.
     */
    override fun read(buf: ByteBuffer): SecureChannelException {
        
            // getInt takes the tag and advances four bytes, so the argument reads below start at
            // the first field; for example, tag 5 selects Crypto, and one String is then read as
            // its error text.
            return when(buf.getInt()) {
            // Field order is code then reason, matching write; swapping them would read string
            // bytes as the UInt.
            1 -> SecureChannelException.Transport(
                FfiConverterUInt.read(buf),
                FfiConverterString.read(buf),
                )
            // UnexpectedStatus and Status carry the same field type, so only tags 2 and 3 tell
            // them apart.
            2 -> SecureChannelException.UnexpectedStatus(
                FfiConverterTypeHealthCardResponseStatus.read(buf),
                )
            3 -> SecureChannelException.Status(
                FfiConverterTypeHealthCardResponseStatus.read(buf),
                )
            4 -> SecureChannelException.PaceInfo(
                FfiConverterString.read(buf),
                )
            5 -> SecureChannelException.Crypto(
                FfiConverterString.read(buf),
                )
            6 -> SecureChannelException.Asn1Decode(
                FfiConverterString.read(buf),
                )
            7 -> SecureChannelException.Asn1Encode(
                FfiConverterString.read(buf),
                )
            8 -> SecureChannelException.GeneralAuthenticateCommand(
                FfiConverterString.read(buf),
                )
            9 -> SecureChannelException.ManageSecurityEnvironmentCommand(
                FfiConverterString.read(buf),
                )
            10 -> SecureChannelException.Command(
                FfiConverterString.read(buf),
                )
            11 -> SecureChannelException.PinBlock(
                FfiConverterString.read(buf),
                )
            // Tags 12 and 14 have no fields, so nothing past the tag is read for them.
            12 -> SecureChannelException.InvalidCardVersion(
                )
            13 -> SecureChannelException.InvalidArgument(
                FfiConverterString.read(buf),
                )
            14 -> SecureChannelException.MutualAuthenticationFailed(
                )
            // The nested ApduError is decoded by its own converter; any tag outside 1 to 15,
            // including 0 or a negative value, falls to the else branch and throws rather than
            // picking a variant.
            15 -> SecureChannelException.Apdu(
                FfiConverterTypeApduError.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Returns the byte count write will put for value: 4 for the tag plus each field's own size;
     * for example, InvalidCardVersion and MutualAuthenticationFailed give 4, and a single-String
     * variant gives 4 plus that string's size.
     */
    override fun allocationSize(value: SecureChannelException): ULong {
        // This when is used as a value with no else branch, so it must cover every variant; adding
        // one without a size case stops compilation.
        return when(value) {
            is SecureChannelException.Transport -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterUInt.allocationSize(value.code)
                + FfiConverterString.allocationSize(value.reason)
                )
            is SecureChannelException.UnexpectedStatus -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterTypeHealthCardResponseStatus.allocationSize(value.status)
                )
            is SecureChannelException.Status -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterTypeHealthCardResponseStatus.allocationSize(value.status)
                )
            is SecureChannelException.PaceInfo -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterString.allocationSize(value.reason)
                )
            is SecureChannelException.Crypto -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterString.allocationSize(value.error)
                )
            is SecureChannelException.Asn1Decode -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterString.allocationSize(value.reason)
                )
            is SecureChannelException.Asn1Encode -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterString.allocationSize(value.reason)
                )
            is SecureChannelException.GeneralAuthenticateCommand -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterString.allocationSize(value.reason)
                )
            is SecureChannelException.ManageSecurityEnvironmentCommand -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterString.allocationSize(value.reason)
                )
            is SecureChannelException.Command -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterString.allocationSize(value.reason)
                )
            is SecureChannelException.PinBlock -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterString.allocationSize(value.reason)
                )
            is SecureChannelException.InvalidCardVersion -> (
                // Size of the Int indicating the variant
                4UL
                )
            is SecureChannelException.InvalidArgument -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterString.allocationSize(value.reason)
                )
            is SecureChannelException.MutualAuthenticationFailed -> (
                // Size of the Int indicating the variant
                4UL
                )
            is SecureChannelException.Apdu -> (
                // Size of the Int indicating the variant
                4UL
                + FfiConverterTypeApduError.allocationSize(value.error)
                )
        }
    }

    /**
     * Puts the tag and then the fields in exactly the order read expects.
     */
    override fun write(value: SecureChannelException, buf: ByteBuffer) {
        when(value) {
            is SecureChannelException.Transport -> {
                // Tag numbers here must equal those in read; 1 is Transport, followed by the UInt
                // code and then the reason string.
                buf.putInt(1)
                FfiConverterUInt.write(value.code, buf)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is SecureChannelException.UnexpectedStatus -> {
                buf.putInt(2)
                FfiConverterTypeHealthCardResponseStatus.write(value.status, buf)
                Unit
            }
            is SecureChannelException.Status -> {
                buf.putInt(3)
                FfiConverterTypeHealthCardResponseStatus.write(value.status, buf)
                Unit
            }
            is SecureChannelException.PaceInfo -> {
                buf.putInt(4)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is SecureChannelException.Crypto -> {
                buf.putInt(5)
                FfiConverterString.write(value.error, buf)
                Unit
            }
            is SecureChannelException.Asn1Decode -> {
                buf.putInt(6)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is SecureChannelException.Asn1Encode -> {
                buf.putInt(7)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is SecureChannelException.GeneralAuthenticateCommand -> {
                buf.putInt(8)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is SecureChannelException.ManageSecurityEnvironmentCommand -> {
                buf.putInt(9)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is SecureChannelException.Command -> {
                buf.putInt(10)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is SecureChannelException.PinBlock -> {
                buf.putInt(11)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is SecureChannelException.InvalidCardVersion -> {
                // Only the 4-byte tag is written, matching the bare 4UL in allocationSize.
                buf.putInt(12)
                Unit
            }
            is SecureChannelException.InvalidArgument -> {
                buf.putInt(13)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is SecureChannelException.MutualAuthenticationFailed -> {
                buf.putInt(14)
                Unit
            }
            is SecureChannelException.Apdu -> {
                // After tag 15, the highest tag read accepts, the payload is delegated to the
                // ApduError converter.
                buf.putInt(15)
                FfiConverterTypeApduError.write(value.error, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression so we catch non-exhaustive matches */ }
    }


}
