/*
 * Builds the navigation action from the document library screen to the document reader. The
 * companion factory fills in defaults for the optional arguments and wraps them in a private data
 * class, whose arguments getter builds a new Bundle on each read.
 */
package com.cysarex.envisionai.capture.text.document.library

import android.os.Bundle

import androidx.navigation.NavDirections
import app.resources2.ViewIds

abstract class DocumentLibraryFragmentDirections private constructor() {
    companion object {
        /**
         * mimeType, uri and documentId default to empty strings rather than null, so the Bundle
         * always holds all six keys even when only the two required values are given.
         */
        fun actionToDocumentReaderFragment(
            invocationSource: String,
            readerMode: String,
            mimeType: String = "",
            uri: String = "",
            documentId: String = "",
            aeShortcut: Boolean = false
        ): NavDirections = ActionDocumentLibraryFragmentToDocumentReaderFragment(
            invocationSource, readerMode, mimeType, uri, documentId, aeShortcut
        )
    }

    private data class ActionDocumentLibraryFragmentToDocumentReaderFragment(
        private val invocationSource: String,
        private val readerMode: String,
        private val mimeType: String,
        private val uri: String,
        private val documentId: String,
        private val aeShortcut: Boolean
    ) : NavDirections {

        override val actionId = ViewIds.action_documentLibraryFragment_to_documentReaderFragment

        override val arguments get() = Bundle().apply {
            putString("invocation_source", invocationSource)
            putString("reader_mode", readerMode)
            putString("mime_type", mimeType)
            putString("uri", uri)
            putString("document_id", documentId)
            putBoolean("ae_shortcut", aeShortcut)
        }
    }
}
