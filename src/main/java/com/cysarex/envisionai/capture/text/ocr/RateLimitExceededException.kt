/*
 * A plain Exception subclass that carries only the given message.
 */
package com.cysarex.envisionai.capture.text.ocr

class RateLimitExceededException(msg: String) : Exception(msg)
