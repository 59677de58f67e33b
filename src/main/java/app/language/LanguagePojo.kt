/*
 * Holds one language's names, code, script, offline availability and mutable selection flag.
 */
package app.language

data class LanguagePojo(
    val localName: String,
    val name: String,
    val languageCode: String,
    val script: String,
    val isAvailableOffline: Boolean,
    var isSelected: Boolean = false
)
