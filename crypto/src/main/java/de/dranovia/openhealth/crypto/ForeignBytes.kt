/*
 * JNA structure for a native byte view laid out as length then data pointer; FieldOrder pins that
 * layout.
 */
package de.dranovia.openhealth.crypto

import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * @suppress
 */
@Structure.FieldOrder("len", "data")
public open class ForeignBytes : Structure() {
    @JvmField
    public var len: Int = 0

    @JvmField
    public var data: Pointer? = null

    public class ByValue :
        ForeignBytes(),
        Structure.ByValue
}
