/*
 * Converts UByte to and from the signed Byte used across the boundary by reinterpreting the bits,
 * so 255u lowers to -1; buffers hold one byte.
 */
package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

public object FfiConverterUByte: FfiConverter<UByte, Byte> {
     override fun lift(value: Byte): UByte = value.toUByte()

     override fun read(buf: ByteBuffer) = lift(buf.get())

     override fun lower (value: UByte): Byte = value.toByte()

     override fun allocationSize(value: UByte) = 1L

     override fun write(value: UByte, buf: ByteBuffer) {
          buf.put(value.toByte())
     }
}
