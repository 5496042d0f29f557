/*
 * Converts CardChannel values to Long handles and back. A CardChannelImpl lowers to a clone of its
 * own handle, while any other implementation is stored in handleMap and lowered to the key that
 * insert returns.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeCardChannel: FfiConverter<CardChannel, Long> {
    internal val handleMap = UniffiHandleMap<de.dranovia.openhealth.healthcard.CardChannel>()

    override fun lower(value: CardChannel): Long {
        if (value is CardChannelImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun lift(value: Long): CardChannel {
        // Handles with the low bit clear are wrapped in a new CardChannelImpl. Odd handles are
        // taken out of handleMap by remove, so the stored Kotlin object comes back.
        if ((value and 1L) == 0L) {
            return CardChannelImpl(UniffiWithHandle, value)
        }
        return handleMap.remove(value)
    }

    override fun read(buf: ByteBuffer): CardChannel {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CardChannel) = 8UL

    override fun write(value: CardChannel, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
