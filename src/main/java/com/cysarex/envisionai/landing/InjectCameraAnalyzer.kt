package com.cysarex.envisionai.landing

import android.content.ComponentCallbacks
import kotlin.jvm.functions.Function0
import ui.CameraAnalyzer

/** Gets CameraAnalyzer from Koin. */
class InjectCameraAnalyzer(
    private val callbacks: ComponentCallbacks,
    private val qualifier: v10.a_2?,
    private val parameters: Function0<*>?
) : Function0<Any> {
    /**
     * Qualifier and parameters may be null and are forwarded as given on every call.
     */
    override fun invoke(): Any =
        g10.a_2.a(callbacks).e(CameraAnalyzer::class, qualifier, parameters)
}
