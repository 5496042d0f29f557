/*
 * Plain exception carrying only a message; it adds no fields or behavior.
 */
package de.dranovia.openhealth.crypto

public class InternalException(message: String) : kotlin.Exception(message)
