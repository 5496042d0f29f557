/*
 * Maps CardAccessNumber to and from a Long handle for foreign calls: lower clones the object's
 * handle, lift wraps a handle in a new object, and read and write carry that handle as eight
 * buffer bytes.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeCardAccessNumber: FfiConverter<CardAccessNumber, Long> {
    override fun lower(value: CardAccessNumber): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): CardAccessNumber {
        return CardAccessNumber(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): CardAccessNumber {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CardAccessNumber) = 8UL

    override fun write(value: CardAccessNumber, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
