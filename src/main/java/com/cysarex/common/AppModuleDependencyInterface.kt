package com.cysarex.common

/** What a screen of the glasses module asks of the app that hosts it: [dismiss] closes the module, back to the app. */
interface AppModuleDependencyInterface {
    fun dismiss()
}
