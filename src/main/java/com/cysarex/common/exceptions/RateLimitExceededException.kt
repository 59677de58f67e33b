/*
 * An Exception subtype whose constructor argument becomes the exception's message.
 */
package com.cysarex.common.exceptions

class RateLimitExceededException(msg: String) : Exception(msg)
