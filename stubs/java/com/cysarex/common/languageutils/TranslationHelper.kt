// Stand-in for the app's translation helper (com.cysarex.common.languageutils.TranslationHelper,
// not in the tree), which translates on the device with ML Kit Translate: ML Kit cannot load on
// this host, so translating fails.
package com.cysarex.common.languageutils

class TranslationHelper {
    suspend fun translate(text: String, sourceLanguage: String, targetLanguage: String): String =
        throw UnsupportedOperationException("On-device translation (ML Kit) does not run on this host")
}
