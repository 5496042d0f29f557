/*
 * Exception type that carries only a message string.
 */
package de.dranovia.openhealth.asn1

public class InternalException(message: String) : kotlin.Exception(message)
