package de.dranovia.openhealth.healthcard

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Maps handles to Kotlin objects handed to the native side. Handles start at 1 and step by 2, so
 * they are always odd; native handles are always even, which is how the two kinds are told apart.
 */
internal class UniffiHandleMap<T : Any> {
    private val map = ConcurrentHashMap<Long, T>()
    private val counter = AtomicLong(UNIFFI_HANDLEMAP_INITIAL)

    fun insert(obj: T): Long {
        val handle = counter.getAndAdd(UNIFFI_HANDLEMAP_DELTA)
        map.put(handle, obj)
        return handle
    }

    /**
     * A clone is a new handle for the same object; each handle is removed on its own.
     */
    fun clone(handle: Long): Long = insert(get(handle))

    fun get(handle: Long): T =
        map.get(handle) ?: throw InternalException("UniffiHandleMap.get: Invalid handle")

    fun remove(handle: Long): T =
        map.remove(handle) ?: throw InternalException("UniffiHandleMap.remove: Invalid handle")
}
