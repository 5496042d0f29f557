package de.dranovia.openhealth.healthcard

import com.sun.jna.Callback
import com.sun.jna.ptr.ByteByReference

// Callback function to allow Rust to query if the current [de.dranovia.openhealth.healthcard.CardChannel] is capable of transmitting extended length APDUs.
internal interface UniffiCallbackInterfaceCardChannelMethod0 : Callback {
    /**
     * The answer goes into uniffiOutReturn as one byte; errors are reported through
     * uniffiCallStatus.
     */
    public fun callback(
        `uniffiHandle`: Long,
        `uniffiOutReturn`: ByteByReference,
        uniffiCallStatus: UniffiRustCallStatus,
    ): Unit
}
