/*
 * Declares an empty singleton object with no members or state.
 */
package de.dranovia.openhealth.crypto

object UniffiWithHandle
