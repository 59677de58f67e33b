/*
 * Holds a feedback submission's sender email, message text and device type.
 */
package com.cysarex.envisionai.preferences.feedback

data class FeedbackMessage(
    val email: String,
    val message: String,
    val deviceType: String
)
