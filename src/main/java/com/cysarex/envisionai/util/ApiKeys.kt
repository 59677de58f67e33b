/*
 * Exposes key strings from native functions through plain Kotlin wrapper methods. The library must
 * load before any external function runs.
 */
package com.cysarex.envisionai.util

object ApiKeys {
    // The key values are supplied by the bundled native library.
    init {
        // Runs once, on first access of the object, before any wrapper reaches its external
        // function.
        System.loadLibrary("native-lib")
    }
    fun packageNameKey(): String {
        return packageName()
    }

    fun gcpVisionKey(): String {
        return gcpVision()
    }

    fun azureCognitiveVisionKey(): String {
        return azureCognitiveVision()
    }
    fun buycottApiKey(): String {
        return buycottApi()
    }

    fun revenueCatKey(): String {
        return revenueCat()
    }

    fun packageSignatureKey(): String {
        return packageSignature()
    }

    /**
     * Each external function needs a matching export in native-lib; otherwise the call throws
     * UnsatisfiedLinkError.
     */
    external fun azureCognitiveVision(): String

    external fun packageName(): String

    external fun packageSignature(): String

    external fun gcpVision(): String

    external fun buycottApi(): String

    external fun revenueCat(): String
}
