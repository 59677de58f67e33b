/*
 * A plain Exception subtype, not a RuntimeException, with no message or cause.
 */
package com.cysarex.common.exceptions

class NetworkException : Exception()
