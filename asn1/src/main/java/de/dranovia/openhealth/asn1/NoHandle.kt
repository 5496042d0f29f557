/*
 * Singleton marker object with no members or state.
 */
package de.dranovia.openhealth.asn1

object NoHandle
