package com.cysarex.envisionai.landing

import android.content.ComponentCallbacks
import camera.ui.CameraControlHolder
import kotlin.jvm.functions.Function0

/** Gets CameraControlHolder from Koin. */
class InjectCameraControlHolder(
    private val callbacks: ComponentCallbacks,
    private val qualifier: v10.a_2?,
    private val parameters: Function0<*>?
) : Function0<Any> {
    /**
     * Null qualifier and parameters pass through unchanged. Each call repeats the lookup and
     * nothing is cached.
     */
    override fun invoke(): Any =
        g10.a_2.a(callbacks).e(CameraControlHolder::class, qualifier, parameters)
}
