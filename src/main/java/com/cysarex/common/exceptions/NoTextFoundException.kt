/*
 * An IllegalStateException subtype carrying only the message passed to its constructor.
 */
package com.cysarex.common.exceptions

class NoTextFoundException(message: String) : IllegalStateException(message)
