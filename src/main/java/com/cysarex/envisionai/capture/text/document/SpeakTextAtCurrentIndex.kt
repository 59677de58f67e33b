/*
 * Builds an action that reads a document page aloud one sentence at a time on a background
 * coroutine bound to the view lifecycle. Each call translates and speaks the sentence at
 * currentSentenceIndex. The completion callback then advances the index and calls
 * speakTextAtCurrentIndex again, so sentences chain in order. At the end of a page it scrolls to
 * the next page, or resets to the play state when the last page is visible.
 */
package com.cysarex.envisionai.capture.text.document

import androidx.lifecycle.lifecycleScope
import com.cysarex.common.tts.TtsHelper.TtsError
import com.cysarex.envisionai.capture.text.document.paging.DocumentPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Nothing runs until the returned lambda is invoked.
 */
fun DocumentCaptureFragment.speakTextAtCurrentIndexAction(documentPages: DocumentPage): () -> Unit = {
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
        val pages = documentPages.pages!!
        val editTextSpanned = pages[currentSentenceIndex].text
        var speechLangCode = pages[currentSentenceIndex].language
        // With auto-translate on, the sentence's own detected language is the source; otherwise
        // the user-chosen source language is used.
        val foundLangCode = if (isAutoTranslateFor) {
            speechLangCode
        } else {
            translateFromLanguage
        }
        Timber.d("DocumentCaptureFragment.convertRenderedTextToString: Translation: enableTranslation-$enableTranslation, translateFromLangCode-$translateFromLanguage, translateToLangCode-$translateToLanguage, finalLangCode-$foundLangCode")

        val translatedText = translateSpannable(editTextSpanned, foundLangCode, translateToLanguage)
        // The voice switches to the target language only when translation is enabled.
        if (enableTranslation) speechLangCode = translateToLanguage
        // When TTS is inactive nothing is spoken and the index stays put.
        if (isTtsActive) {
            ttsHelperOf.speak(translatedText.toString(),
                speechLangCode,
                {
                    when (it) {
                        TtsError.LANG_NOT_SUPPORTED -> showLanguageNotSupported(speechLangCode)
                        TtsError.INTERRUPTED -> {
                            // Playback was interrupted while still active: pause and reset the play button
                            if (isTtsActive) {
                                // View changes are posted to the UI thread because the callback is
                                // not guaranteed to run on it.
                                requireActivity().runOnUiThread {
                                    pauseTts()
                                    showPlayButton()
                                }
                            }
                        }
                        else -> {}
                    }
                },
                {
                    // With three sentences, indices 0 and 1 advance and speak again, while index 2
                    // falls through to the page-end branch.
                    if (currentSentenceIndex < pages.size - 1) {
                        currentSentenceIndex++
                        speakTextAtCurrentIndex(documentPages)
                    } else {
                        // End of the page: move on to the next page unless the last one is already visible
                        if (layoutManager.findLastVisibleItemPosition() < layoutManager.itemCount - 1) {
                            // Resetting before scrolling makes the next page start at its first
                            // sentence.
                            currentSentenceIndex = 0
                            scrollToNextPage()
                            pauseTtsAction()
                        } else {
                            // Resetting here makes the next play restart the page from its first
                            // sentence.
                            currentSentenceIndex = 0
                            requireActivity().runOnUiThread {
                                showPlayButton()
                            }
                        }
                    }
                }
            )
        }
    }
}
