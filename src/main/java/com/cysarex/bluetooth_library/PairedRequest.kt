/*
 * Message with no fields, carrying only the PAIRED action tag.
 */
package com.cysarex.bluetooth_library

class PairedRequest : MessageData(Actions.PAIRED)
