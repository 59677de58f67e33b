/*
 * Shows a bottom sheet with four export choices for a document: save as text, save as PDF, share,
 * or copy. Each button passes its matching DocumentProcessActions value to the caller's callback
 * and then closes the sheet. The sheet does nothing with the document itself; the caller acts on
 * the reported choice.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.resources2.LayoutIds2
import app.resources2.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The callback defaults to a no-op, so a sheet built without one simply closes on any tap.
 */
class DocumentExportBottomSheetFragment(
    private val onDismissCallback: (DocumentReaderFragment.DocumentProcessActions) -> Unit = {},
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet restored by the system has lost its caller's callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(LayoutIds2.documentExportBottomSheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<LinearLayout>(ViewIds.saveTxtButton).setOnClickListener {
            saveTxtClicked(it)
        }

        view.findViewById<LinearLayout>(ViewIds.savePdfButton).setOnClickListener {
            savePdfClicked(it)
        }

        view.findViewById<LinearLayout>(ViewIds.shareButton).setOnClickListener {
            shareClicked(it)
        }

        view.findViewById<LinearLayout>(ViewIds.copyButton).setOnClickListener {
            copyClicked(it)
        }
    }

    // The choice is reported before dismiss runs, and the three handlers below keep the same
    // order.
    private fun saveTxtClicked(view: View) {
        onDismissCallback.invoke(DocumentReaderFragment.DocumentProcessActions.SAVE_TXT)
        dismiss()
    }

    private fun savePdfClicked(view: View) {
        onDismissCallback.invoke(DocumentReaderFragment.DocumentProcessActions.SAVE_PDF)
        dismiss()
    }

    private fun shareClicked(view: View) {
        onDismissCallback.invoke(DocumentReaderFragment.DocumentProcessActions.SHARE)
        dismiss()
    }

    private fun copyClicked(view: View) {
        onDismissCallback.invoke(DocumentReaderFragment.DocumentProcessActions.COPY)
        dismiss()
    }
}
