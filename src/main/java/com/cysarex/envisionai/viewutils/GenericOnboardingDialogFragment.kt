/*
 * Shows a full-screen dialog with a title, body text and two buttons whose clicks call back into
 * the caller. configure must run before the view is created, because onCreateView copies the
 * stored strings into the binding only once. Later calls do not reach the views already shown. The
 * values are plain fields, not fragment arguments, so an instance recreated by the system shows
 * empty text and has no callbacks. The dialog ignores the back key, and neither click handler here
 * dismisses it.
 */
package com.cysarex.envisionai.viewutils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.ButtonPairBinding
import app.resources2.StyleIds

class GenericOnboardingDialogFragment : DialogFragment() {

    /**
     * These texts stay empty until configure is called.
     */
    private var title = ""
    private var content = ""
    private var primaryButtonText = ""
    private var secondaryButtonText = ""
    private var primaryCallback: (() -> Unit)? = null
    private var secondaryCallback: (() -> Unit)? = null
    private lateinit var binding: ButtonPairBinding

    fun configure(
        title: String,
        content: String,
        primaryButtonText: String,
        secondaryButtonText: String,
        primaryButtonCallback: () -> Unit,
        secondaryButtonCallback: () -> Unit,
    ) {
        this.title = title
        this.content = content
        this.primaryButtonText = primaryButtonText
        this.secondaryButtonText = secondaryButtonText
        this.primaryCallback = primaryButtonCallback
        this.secondaryCallback = secondaryButtonCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs before onCreateDialog, which also passes the same theme id directly to
        // NonCancelableDialog.
        setStyle(STYLE_NORMAL, StyleIds.fullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated from the fragment's own layoutInflater with no parent, so the inflater and
        // container arguments go unused.
        binding = ButtonPairBinding.inflate(layoutInflater)
        binding.titleText.text = title
        binding.subtitleText.text = content
        binding.primaryButton.text = primaryButtonText
        // Hide the secondary button if it has no text.
        if (secondaryButtonText.isNotBlank()) {
            binding.secondaryButton.text = secondaryButtonText
        } else {
            // INVISIBLE keeps the button's space in the layout. A secondary text such as "  "
            // counts as blank and also hides it.
            binding.secondaryButton.visibility = View.INVISIBLE
        }

        binding.primaryButton.setOnClickListener {
            onPrimaryClick(it)
        }

        binding.secondaryButton.setOnClickListener {
            onSecondaryClick(it)
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Applies the full-screen size again once the dialog has started; onCreateDialog sets the
        // same size on the window earlier.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val nonCancelableDialog = NonCancelableDialog(requireContext(), StyleIds.fullScreenDialog)
        nonCancelableDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return nonCancelableDialog
    }

    /**
     * The empty onBackPressed override means the back key neither cancels nor dismisses the
     * dialog.
     */
    private class NonCancelableDialog : Dialog {
        constructor(context: Context, themeResId: Int) : super(context, themeResId)

        override fun onBackPressed() {
            // Back presses are ignored.
        }
    }

    private fun onPrimaryClick(view: View) {
        // Does nothing if configure was never called, since the callback is then null.
        primaryCallback?.invoke()
    }

    private fun onSecondaryClick(view: View) {
        secondaryCallback?.invoke()
    }
}
