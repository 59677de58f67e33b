/*
 * Field-less message tagged Actions.FETCHING, made by its no-argument constructor.
 */
package com.cysarex.bluetooth_library

class Fetching: MessageData {
    constructor(): super(Actions.FETCHING)
}
