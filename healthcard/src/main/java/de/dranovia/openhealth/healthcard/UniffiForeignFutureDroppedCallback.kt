/*
 * JNA callback that takes a single `handle` value and returns nothing.
 */
package de.dranovia.openhealth.healthcard

import com.sun.jna.Callback

internal interface UniffiForeignFutureDroppedCallback : Callback {
    public fun callback(`handle`: Long): Unit
}
