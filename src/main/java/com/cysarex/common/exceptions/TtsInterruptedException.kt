/*
 * An IllegalStateException subtype holding just the caller's message, catchable apart from other
 * state errors.
 */
package com.cysarex.common.exceptions

class TtsInterruptedException(message: String) : IllegalStateException(message)
