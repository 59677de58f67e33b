/*
 * Bundles a language picker's entries, heading, done callback taking a language code, and display
 * flags.
 */
package language.list

import app.language.LanguagePojo

data class LanguageListPojo(
    val languageList: MutableList<LanguagePojo>,
    val headingText: String,
    val onDoneBtnCallback: (languageCode: String) -> Unit,
    val autoDismiss: Boolean,
    val showDoneBtn: Boolean = false
)
