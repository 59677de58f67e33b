package com.cysarex.envisionai.landing


/**
 * No-op callback used from the countdown timer's onTick.
 */
internal object CountdownTickNoOp : Function0<Unit> {
    /**
     * Ticks are ignored. The object holds no state, so one shared instance serves every timer.
     */
    override fun invoke() { }
}
