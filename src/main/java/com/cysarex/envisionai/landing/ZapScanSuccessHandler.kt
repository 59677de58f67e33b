package com.cysarex.envisionai.landing

internal object ZapScanSuccessHandler : () -> Unit {
    /**
     * Zap scan success needs no follow-up here, so invoking changes nothing.
     */
    override fun invoke() {
        // No-op success callback
    }
}
