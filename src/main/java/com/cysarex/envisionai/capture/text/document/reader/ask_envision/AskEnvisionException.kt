/*
 * Exception that carries only a message string, with no cause attached.
 */
package com.cysarex.envisionai.capture.text.document.reader.ask_envision

class AskEnvisionException(message: String) : Exception(message)
