package de.dranovia.openhealth.healthcard

/**
 * Marker object selecting the constructors that wrap an existing native handle.
 */
public object UniffiWithHandle
