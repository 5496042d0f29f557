/*
 * Encodes CertificateFile as a four-byte Int holding the constant's ordinal plus one.
 */
package de.dranovia.openhealth.healthcard

import java.nio.ByteBuffer

public object FfiConverterTypeCertificateFile: FfiConverterRustBuffer<CertificateFile> {
    override fun read(buf: ByteBuffer) = try {
        // Tags are one-based, so tag 1 gives values()[0]. Tag 0, or any tag past the last
        // constant, falls outside the array and is rethrown as a RuntimeException.
        CertificateFile.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CertificateFile) = 4UL

    override fun write(value: CertificateFile, buf: ByteBuffer) {
        // Reordering the enum constants changes the tag written for each one.
        buf.putInt(value.ordinal + 1)
    }
}
