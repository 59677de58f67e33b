/*
 * Turns the Bundle a navigation to the document reader carries into one immutable
 * DocumentReaderFragmentArgs, through fromBundle.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The reader's arguments, under the keys its directions write. Every key but reader_mode and
 * invocation_source may be missing, and then takes its default.
 */
data class DocumentReaderFragmentArgs(
    val readerMode: String,
    val invocationSource: String,
    val mimeType: String = "",
    val uri: String = "",
    val documentId: String = "",
    val aeShortcut: Boolean = false,
) : NavArgs {
    companion object {
        /**
         * Lets Java code call fromBundle on the class itself.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentReaderFragmentArgs {
            // Sets the class loader the bundle unmarshals its values with, before any value is
            // read.
            bundle.classLoader = DocumentReaderFragmentArgs::class.java.classLoader
            // A bundle without reader_mode or invocation_source fails with an
            // IllegalArgumentException naming the key; one with only those two gives each other
            // field its default.
            return DocumentReaderFragmentArgs(
                readerMode = requireNotNull(bundle.getString("reader_mode")) { "Argument \"reader_mode\" is missing" },
                invocationSource = requireNotNull(bundle.getString("invocation_source")) { "Argument \"invocation_source\" is missing" },
                mimeType = bundle.getString("mime_type") ?: "",
                uri = bundle.getString("uri") ?: "",
                documentId = bundle.getString("document_id") ?: "",
                aeShortcut = bundle.getBoolean("ae_shortcut", false),
            )
        }
    }
}
