/*
 * An IllegalStateException subtype whose only content is the caller's message, so callers can
 * catch it separately.
 */
package com.cysarex.common.exceptions

class LanguageNotSupportedException(message: String) : IllegalStateException(message)
