/*
 * Builds navigation directions that lead out of the document scan screen. The private constructor
 * means callers can only get NavDirections from the two companion factories. One factory returns
 * an action that carries no arguments. The other wraps the reader parameters in a private data
 * class, which rebuilds its argument bundle each time it is read.
 */
package com.cysarex.envisionai.capture.text.document.scan

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources2.ViewIds

abstract class DocumentScanFragmentDirections private constructor() {
  private data class ActionDocumentScanFragmentToDocumentReaderFragment(
    public val readerMode: String,
    public val invocationSource: String,
    public val mimeType: String = "",
    public val uri: String = "",
    public val documentId: String = "",
    public val aeShortcut: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = ViewIds.actionDocumentScanFragmentToDocumentReaderFragment

    /**
     * A new Bundle is built on every access. Every key is always written, with the optional fields
     * falling back to their defaults. The key strings must match what the destination reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("reader_mode", this.readerMode)
        result.putString("invocation_source", this.invocationSource)
        result.putString("mime_type", this.mimeType)
        result.putString("uri", this.uri)
        result.putString("document_id", this.documentId)
        result.putBoolean("ae_shortcut", this.aeShortcut)
        return result
      }
  }

  public companion object {
    public fun actionWithoutArguments(): NavDirections = ActionOnlyNavDirections(ViewIds.actionWithoutArguments)

    /**
     * The defaults mirror the data class, so only readerMode and invocationSource are required.
     * For example, passing uri = u puts u under "uri" and false under "ae_shortcut".
     */
    public fun actionToDocumentReader(
      readerMode: String,
      invocationSource: String,
      mimeType: String = "",
      uri: String = "",
      documentId: String = "",
      aeShortcut: Boolean = false,
    ): NavDirections = ActionDocumentScanFragmentToDocumentReaderFragment(readerMode, invocationSource, mimeType, uri, documentId,
        aeShortcut)
  }
}
