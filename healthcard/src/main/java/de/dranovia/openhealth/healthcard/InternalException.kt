/*
 * Thrown by the binding layer for an unknown handle or a handle-less object.
 */
package de.dranovia.openhealth.healthcard

public class InternalException(message: String) : kotlin.Exception(message)
