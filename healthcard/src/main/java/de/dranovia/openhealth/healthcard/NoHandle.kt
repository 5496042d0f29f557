package de.dranovia.openhealth.healthcard

/**
 * Stateless marker object, passed to the constructor that builds an object without a native
 * value.
 */
public object NoHandle
