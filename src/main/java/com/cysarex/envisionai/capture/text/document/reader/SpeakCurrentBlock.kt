/*
 * Speaks the OCR block at the fragment's current sentence index, translating it first when
 * translation is on, then chains onward from the spoken callback: it advances the shared index and
 * speaks the next block, or after a page's last block moves to the next page or pauses.
 */
package com.cysarex.envisionai.capture.text.document.reader

import app.common.OcrPojo
import timber.log.Timber
import app.resources2.StyleIds
import com.cysarex.common.exceptions.LanguageNotSupportedException
import com.cysarex.common.exceptions.TtsInterruptedException

internal suspend fun speakCurrentBlock(fragment: DocumentReaderFragment, ocr: OcrPojo) {
    // Throws if textBlocks is null or the stored index is out of range.
    val textBlocks = ocr.textBlocks!!
    val ttsSentence = textBlocks[fragment.getTtsSentenceIndex()]
    val heading = ttsSentence.tag
    var blockText = ttsSentence.text
    var blockLanguage = ttsSentence.languageCode
    // Auto mode keeps each block's detected language; otherwise the user's chosen source language
    // is used.
    val finalLangCode = if (isAutoLanguageFor(fragment)) blockLanguage else getTranslateFromLang(fragment)
    Timber.d(
        "DocumentReaderFragment.convertRenderedTextToString: Translation: enableTranslation-" +
            "${isTranslationEnabled(fragment)}, translateFromLangCode-" +
            "${getTranslateFromLang(fragment)}, translateToLangCode-" +
            "${getTranslateToLang(fragment)}, finalLangCode-" +
            finalLangCode,
    )
    if (isTranslationEnabled(fragment)) {
        // Translate the text before reading aloud
        blockText = fragment.translateText(
            blockText,
            finalLangCode,
            getTranslateToLang(fragment),
        )
        blockLanguage = getTranslateToLang(fragment)
    }
    // When playback is not active nothing is spoken and the index is unchanged.
    if (isTtsPlaying(fragment)) {
        // Headings get the localized heading label appended after a period.
        val textToSpeak = if (heading.contains("heading")) {
            "$blockText. ${fragment.getString(StyleIds.headingLabel)}"
        } else {
            blockText.toString()
        }
        // Only unsupported-language and interruption errors are handled in onError; any other
        // exception passes with no action.
        fragment.getTtsHelper()
            .speak(
                text = textToSpeak,
                detectedLangCode = blockLanguage,
                getOfflineLanguage(fragment),
                onError = { ttsError ->
                    when (ttsError.exception) {
                        is LanguageNotSupportedException -> showLanguageNotSupportedDialogFor(
                            fragment,
                            ttsError.languageName,
                        )
                        is TtsInterruptedException -> pauseIfPlayingFor(fragment)
                    }
                },
                onSpoken = {
                    if (fragment.getTtsSentenceIndex() < textBlocks.size - 1) {
                        fragment.setTtsSentenceIndex(fragment.getTtsSentenceIndex() + 1)
                        speakTextAtIndexFor(fragment, ocr)
                    } else {
                        // Example: with 3 blocks and index 2, a last visible item 4 of 10 means
                        // more pages remain, so the index resets, the next page scrolls into view
                        // and is spoken; at item 9 of 10 playback pauses instead.
                        if (getLayoutManager(fragment).findLastVisibleItemPosition() <
                            getLayoutManager(fragment).itemCount - 1
                        ) {
                            fragment.setTtsSentenceIndex(0)
                            scrollToNextPageFor(fragment)
                            speakCurrentPageFor(fragment)
                        } else {
                            fragment.setTtsSentenceIndex(0)
                            pauseTtsUiFor(fragment)
                        }
                    }
                },
            )
    }
}
