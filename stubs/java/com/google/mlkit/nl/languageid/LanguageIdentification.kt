// Stand-in for ML Kit language identification (com.google.mlkit:language-id): every
// identification fails because ML Kit's native model cannot load on this host.
package com.google.mlkit.nl.languageid

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.mlKitUnavailable

object LanguageIdentification {
    @JvmStatic
    fun getClient(): LanguageIdentifier = LanguageIdentifier()
}

class LanguageIdentifier internal constructor() {
    fun identifyLanguage(text: String): Task<String> = mlKitUnavailable("Language identification")
}
