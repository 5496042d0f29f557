package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

/**
 * Writes an ExchangeException as a 4-byte tag from 1 to 15, followed by that variant's fields.
 * Renumbering a branch in read without changing write (or the reverse) makes every later error
 * decode as the wrong variant.
 */
public object FfiConverterTypeExchangeError : FfiConverterRustBuffer<ExchangeException> {
  override fun read(buf: ByteBuffer): ExchangeException {
      
            // An unknown tag throws instead of returning a fallback variant. The bytes after the
            // tag are left unread.
            return when(buf.getInt()) {
            // Transport carries two fields: the UInt code comes before the reason string. Write
            // must keep this same order.
            1 -> ExchangeException.Transport(
                FfiConverterUInt.read(buf),
                FfiConverterString.read(buf),
                )
            // UnexpectedStatus and Status share the same payload shape and differ only by tag, 2
            // or 3.
            2 -> ExchangeException.UnexpectedStatus(
                FfiConverterTypeHealthCardResponseStatus.read(buf),
                )
            3 -> ExchangeException.Status(
                FfiConverterTypeHealthCardResponseStatus.read(buf),
                )
            4 -> ExchangeException.PaceInfo(
                FfiConverterString.read(buf),
                )
            5 -> ExchangeException.Crypto(
                FfiConverterString.read(buf),
                )
            6 -> ExchangeException.Asn1Decode(
                FfiConverterString.read(buf),
                )
            7 -> ExchangeException.Asn1Encode(
                FfiConverterString.read(buf),
                )
            8 -> ExchangeException.GeneralAuthenticateCommand(
                FfiConverterString.read(buf),
                )
            9 -> ExchangeException.ManageSecurityEnvironmentCommand(
                FfiConverterString.read(buf),
                )
            10 -> ExchangeException.Command(
                FfiConverterString.read(buf),
                )
            11 -> ExchangeException.PinBlock(
                FfiConverterString.read(buf),
                )
            // InvalidCardVersion and MutualAuthenticationFailed carry no fields. Only the tag is
            // read, and nothing follows it.
            12 -> ExchangeException.InvalidCardVersion()
            13 -> ExchangeException.InvalidArgument(
                FfiConverterString.read(buf),
                )
            14 -> ExchangeException.MutualAuthenticationFailed()
            // The nested ApduError is decoded by its own converter from the bytes right after the
            // tag.
            15 -> ExchangeException.Apdu(
                FfiConverterTypeApduError.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    @Suppress("UNUSED_PARAMETER")
    override fun allocationSize(value: ExchangeException): ULong {
        // Sizes must equal the bytes write produces for each variant. For example, the field-less
        // variants are exactly 4, and Transport is 4 plus the UInt size plus the string size.
        return when(value) {
            is ExchangeException.Transport -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterUInt.allocationSize(value.`code`)
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is ExchangeException.UnexpectedStatus -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeHealthCardResponseStatus.allocationSize(value.`status`)
            )
            is ExchangeException.Status -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeHealthCardResponseStatus.allocationSize(value.`status`)
            )
            is ExchangeException.PaceInfo -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is ExchangeException.Crypto -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`error`)
            )
            is ExchangeException.Asn1Decode -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is ExchangeException.Asn1Encode -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is ExchangeException.GeneralAuthenticateCommand -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is ExchangeException.ManageSecurityEnvironmentCommand -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is ExchangeException.Command -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is ExchangeException.PinBlock -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is ExchangeException.InvalidCardVersion -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is ExchangeException.InvalidArgument -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is ExchangeException.MutualAuthenticationFailed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is ExchangeException.Apdu -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeApduError.allocationSize(value.`error`)
            )
        }
    }

    /**
     * Mirrors read. Each branch writes its tag and then its fields in the order read consumes
     * them.
     */
    override fun write(value: ExchangeException, buf: ByteBuffer) {
        when(value) {
            is ExchangeException.Transport -> {
                buf.putInt(1)
                FfiConverterUInt.write(value.`code`, buf)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is ExchangeException.UnexpectedStatus -> {
                buf.putInt(2)
                FfiConverterTypeHealthCardResponseStatus.write(value.`status`, buf)
                Unit
            }
            is ExchangeException.Status -> {
                buf.putInt(3)
                FfiConverterTypeHealthCardResponseStatus.write(value.`status`, buf)
                Unit
            }
            is ExchangeException.PaceInfo -> {
                buf.putInt(4)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is ExchangeException.Crypto -> {
                // Crypto stores its text in `error` rather than `reason`, but it is encoded the
                // same way as a string.
                buf.putInt(5)
                FfiConverterString.write(value.`error`, buf)
                Unit
            }
            is ExchangeException.Asn1Decode -> {
                buf.putInt(6)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is ExchangeException.Asn1Encode -> {
                buf.putInt(7)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is ExchangeException.GeneralAuthenticateCommand -> {
                buf.putInt(8)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is ExchangeException.ManageSecurityEnvironmentCommand -> {
                buf.putInt(9)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is ExchangeException.Command -> {
                buf.putInt(10)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is ExchangeException.PinBlock -> {
                buf.putInt(11)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is ExchangeException.InvalidCardVersion -> {
                // Writes only the tag, which matches the 4-byte size and the argument-less read.
                buf.putInt(12)
                Unit
            }
            is ExchangeException.InvalidArgument -> {
                buf.putInt(13)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is ExchangeException.MutualAuthenticationFailed -> {
                buf.putInt(14)
                Unit
            }
            is ExchangeException.Apdu -> {
                buf.putInt(15)
                FfiConverterTypeApduError.write(value.`error`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
