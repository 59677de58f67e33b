/*
 * Maps each glasses edition to the display string that onEditionSelected compares against.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

enum class GlassesEditions(val edition: String) {
    DEMO("Demo"),
    READ("Read"),
    PROFESSIONAL("Professional"),
    HOME("Home"),
    SUBSCRIPTION("Subscription")
}
