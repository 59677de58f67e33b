/*
 * Message with no fields, identified only by its DEVICE_INFO_REQ action.
 */
package com.cysarex.bluetooth_library

class DeviceInfoRequest : MessageData(Actions.DEVICE_INFO_REQ)
