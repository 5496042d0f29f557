package de.dranovia.openhealth.crypto

/**
 * Stateless marker object with no members. Public, because the public fake-object constructors
 * take it.
 */
object NoHandle
