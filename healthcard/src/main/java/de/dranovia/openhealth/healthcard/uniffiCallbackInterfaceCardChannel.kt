/*
 * Lets Rust call a Kotlin CardChannel. Each nested object serves one vtable slot: it looks up the
 * Kotlin object by the handle Rust passes, calls the matching method, and writes either the
 * lowered result into the out-pointer or an error into the call status. register hands the vtable
 * to the Rust library.
 */
package de.dranovia.openhealth.healthcard

// Implementation of the CardChannel interface

// The ForeignCallback that is passed to Rust.
internal object uniffiCallbackInterfaceCardChannel {
    internal object supportsExtendedLength: UniffiCallbackInterfaceCardChannelMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `uniffiOutReturn`: com.sun.jna.ptr.ByteByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup and cast run outside the try, so if either fails the exception leaves the
            // callback instead of being written into the call status.
            val uniffiObj = FfiConverterTypeCardChannel.handleMap.get(uniffiHandle) as CardChannel
            try {
                val returnValue = uniffiObj.supportsExtendedLength()
                val writeReturn = { `uniffiOutReturn`.setValue(FfiConverterBoolean.lower(returnValue)) }
                writeReturn()
            } catch (e: kotlin.Exception) {
                // An unexpected error carries only the exception's toString text, lowered as a
                // string.
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
                return
            }
        }
    }

    internal object transmit: UniffiCallbackInterfaceCardChannelMethod1 {
        override fun callback(
            `uniffiHandle`: Long,
            `command`: Long,
            `uniffiOutReturn`: com.sun.jna.ptr.LongByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeCardChannel.handleMap.get(uniffiHandle) as CardChannel
            try {
                val returnValue = uniffiObj.transmit(
                    FfiConverterTypeCommandApdu.lift(command),
                )
                val writeReturn = { `uniffiOutReturn`.setValue(FfiConverterTypeResponseApdu.lower(returnValue)) }
                writeReturn()
            } catch (e: kotlin.Exception) {
                // Only CardChannelException is reported as a declared error with its structured
                // value. Any other exception becomes an unexpected error.
                if (e is CardChannelException) {
                    // Catch errors declared by the interface
                    uniffiCallStatus.code = UNIFFI_CALL_ERROR
                    uniffiCallStatus.error_buf = FfiConverterTypeCardChannelError.lower(e)
                    return
                } else {
                    uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                    uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
                    return
                }
            }
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Removing the entry means the handle no longer resolves to this CardChannel in later
            // callbacks.
            FfiConverterTypeCardChannel.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
                // Rust receives the handle that the map's clone returns for this entry.
                return FfiConverterTypeCardChannel.handleMap.clone(handle)
        }
    }

    /**
     * Argument order follows the struct's field order: free, clone, then the methods in their
     * numbered order (Method0, then Method1).
     */
    internal var vtable = UniffiVTableCallbackInterfaceCardChannel.UniffiByValue(
        uniffiFree,
        uniffiClone,
            supportsExtendedLength,
            transmit,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_openhealth_healthcard_fn_init_callback_vtable_cardchannel(vtable)
    }
}
