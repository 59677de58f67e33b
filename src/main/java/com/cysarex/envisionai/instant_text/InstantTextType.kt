/*
 * Picks which detector instant text starts: online or offline.
 */
package com.cysarex.envisionai.instant_text

enum class InstantTextType {
    ONLINE,
    OFFLINE
}
