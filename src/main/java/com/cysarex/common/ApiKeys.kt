/*
 * Loads the native library on first use, then returns two keys from its JNI functions.
 */
package com.cysarex.common

object ApiKeys {

    init {
        System.loadLibrary("native-lib")
    }

    external fun buycottApi(): String
    external fun gcpVision(): String

    fun getBuycottApiKey() = buycottApi()
    fun getGcpVisionKey() = gcpVision()
}
