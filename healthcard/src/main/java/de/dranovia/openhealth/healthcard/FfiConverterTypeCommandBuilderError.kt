package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

/**
 * Writes a CommandBuilderException as a 4-byte variant tag from 1 to 4, followed by its reason
 * string. Read, write and allocationSize must agree on the tag numbers.
 */
public object FfiConverterTypeCommandBuilderError : FfiConverterRustBuffer<CommandBuilderException> {
  override fun read(buf: ByteBuffer): CommandBuilderException {
      
            // Tags start at 1. Zero or any tag above 4 throws, and the reason string after it is
            // never read.
            return when(buf.getInt()) {
            1 -> CommandBuilderException.InvalidArgument(
                FfiConverterString.read(buf),
                )
            2 -> CommandBuilderException.Asn1Encode(
                FfiConverterString.read(buf),
                )
            3 -> CommandBuilderException.Command(
                FfiConverterString.read(buf),
                )
            4 -> CommandBuilderException.PinBlock(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    @Suppress("UNUSED_PARAMETER")
    override fun allocationSize(value: CommandBuilderException): ULong {
        // Each variant costs 4 tag bytes plus its string, so the result must equal exactly what
        // write puts into the buffer.
        return when(value) {
            is CommandBuilderException.InvalidArgument -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is CommandBuilderException.Asn1Encode -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is CommandBuilderException.Command -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
            is CommandBuilderException.PinBlock -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`reason`)
            )
        }
    }

    /**
     * The tag goes first and the reason after it, matching the order read expects.
     */
    override fun write(value: CommandBuilderException, buf: ByteBuffer) {
        when(value) {
            is CommandBuilderException.InvalidArgument -> {
                buf.putInt(1)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is CommandBuilderException.Asn1Encode -> {
                buf.putInt(2)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is CommandBuilderException.Command -> {
                buf.putInt(3)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is CommandBuilderException.PinBlock -> {
                buf.putInt(4)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
