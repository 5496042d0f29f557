package de.dranovia.openhealth.healthcard

import com.sun.jna.Callback
import com.sun.jna.ptr.LongByReference

// Callback function to allow Rust to send and receive APDUs to/from the [de.dranovia.openhealth.healthcard.CardChannel].
internal interface UniffiCallbackInterfaceCardChannelMethod1 : Callback {
    /**
     * command and result travel as Long handles; the result goes into uniffiOutReturn.
     */
    public fun callback(
        `uniffiHandle`: Long,
        `command`: Long,
        `uniffiOutReturn`: LongByReference,
        uniffiCallStatus: UniffiRustCallStatus,
    ): Unit
}
