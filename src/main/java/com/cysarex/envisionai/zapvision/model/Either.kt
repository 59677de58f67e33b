package com.cysarex.envisionai.zapvision.model

/**
 * Holds either a plain value (Left) or a structured value (Right).
 */
sealed class Either {
    /**
     * Here Left carries a plain string and Right a TitleValue.
     */
    data class Left(val a: Any?) : Either()
    data class Right(val b: Any?) : Either()
}
