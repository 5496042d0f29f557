package de.dranovia.openhealth.asn1

import java.nio.ByteBuffer

/**
 * Templates read out of a sequence are lifted one handle at a time.
 */
public object FfiConverterTypeCvDiscretionaryDataTemplate: FfiConverter<CvDiscretionaryDataTemplate, Long> {
    override fun lower(value: CvDiscretionaryDataTemplate): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CvDiscretionaryDataTemplate = CvDiscretionaryDataTemplate(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): CvDiscretionaryDataTemplate {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CvDiscretionaryDataTemplate) = 8L

    override fun write(value: CvDiscretionaryDataTemplate, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
