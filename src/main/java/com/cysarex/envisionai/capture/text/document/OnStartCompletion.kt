package com.cysarex.envisionai.capture.text.document

/**
 * One shared, stateless instance; callers get no signal when starting completes.
 */
internal object OnStartCompletion : Function0<Unit> {
    override fun invoke() { /* Nothing to do */ }
}
