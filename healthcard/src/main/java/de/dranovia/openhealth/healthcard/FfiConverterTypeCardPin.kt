/*
 * Maps CardPin to and from a Long handle: lower clones the pin's handle, lift wraps a handle in a
 * new CardPin, and read and write move it as eight bytes.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeCardPin: FfiConverter<CardPin, Long> {
    override fun lower(value: CardPin): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): CardPin {
        return CardPin(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): CardPin {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CardPin) = 8UL

    override fun write(value: CardPin, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
