/*
 * Maps CommandApdu to and from a Long handle: lower clones the command's handle, lift wraps a
 * handle in a new CommandApdu, and read and write transfer it.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeCommandApdu: FfiConverter<CommandApdu, Long> {
    override fun lower(value: CommandApdu): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): CommandApdu {
        return CommandApdu(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): CommandApdu {
        return lift(buf.getLong())
    }

    /**
     * Only the eight-byte handle is written, never the command's contents.
     */
    override fun allocationSize(value: CommandApdu) = 8UL

    override fun write(value: CommandApdu, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
