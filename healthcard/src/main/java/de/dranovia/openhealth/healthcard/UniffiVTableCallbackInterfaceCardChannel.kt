package de.dranovia.openhealth.healthcard

import com.sun.jna.Structure

/**
 * The CardChannel vtable handed to the native side once, at load time. FieldOrder fixes the
 * native layout: free, clone, then the interface methods in declaration order.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "supportsExtendedLength", "transmit")
internal open class UniffiVTableCallbackInterfaceCardChannel(
    @JvmField internal var `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var `uniffiClone`: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var `supportsExtendedLength`: UniffiCallbackInterfaceCardChannelMethod0? = null,
    @JvmField internal var `transmit`: UniffiCallbackInterfaceCardChannelMethod1? = null,
) : Structure() {
    class UniffiByValue(
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
        `uniffiClone`: UniffiCallbackInterfaceClone? = null,
        `supportsExtendedLength`: UniffiCallbackInterfaceCardChannelMethod0? = null,
        `transmit`: UniffiCallbackInterfaceCardChannelMethod1? = null,
    ): UniffiVTableCallbackInterfaceCardChannel(`uniffiFree`, `uniffiClone`, `supportsExtendedLength`, `transmit`), Structure.ByValue
}
