/*
 * Hides the fragment's progress indicator and does nothing else.
 */
package com.cysarex.envisionai.capture.text.document

internal fun convertRenderedTextToStringTail(fragment: DocumentCaptureFragment) {
    fragment.setProgressVisible(false)
}
