/*
 * Base for the message classes, each of which passes its own fixed Actions tag up.
 */
package com.cysarex.bluetooth_library

open class MessageData(val action: Actions)
