/*
 * Shows a cancelable yes/no dialog with a title, a subtitle and two buttons. Before the view
 * exists, the caller stores texts or string resource ids through one of the show methods, and
 * callbacks through the setters. onViewCreated then resolves the ids, fills in default button
 * labels and binds the clicks to the stored callbacks. Throughout, a resource id of 0 means unset.
 */
package com.cysarex.glassessettings.ui.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.binding.ButtonPairBinding
import resources.StringIds

class ConfirmationDialogFragment : DialogFragment() {

    /**
     * The plain-text title and subtitle are used only when the matching resource id is 0; a
     * non-zero id overwrites them in onViewCreated.
     */
    private var title: String = ""
    private var subtitle: String = ""
    @StringRes
    private var titleRes: Int = 0
    @StringRes
    private var subtitleRes: Int = 0

    @StringRes
    private var positiveButtonRes: Int = 0

    @StringRes
    private var negativeButtonRes: Int = 0

    private lateinit var binding: ButtonPairBinding

    private var positiveText = ""
    private var negativeText = ""

    /**
     * Callbacks are held only in memory and are not written to saved state.
     */
    private var positiveCallback: (() -> Unit)? = null
    private var negativeCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true

        binding = ButtonPairBinding.inflate(LayoutInflater.from(context))

        dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // requestFeature must run before the dialog window gets its content, which is why it
            // is called here and not after the view is created.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        return binding.root
    }

    fun setPositiveCallback(callback: () -> Unit) {
        positiveCallback = callback
    }

    fun setNegativeCallback(callback: () -> Unit) {
        negativeCallback = callback
    }

    fun showWithText(fragmentManager: FragmentManager, title: String, subtitle: String) {
        this.title = title
        this.subtitle = subtitle
        super.show(fragmentManager, LoadingDialogFragment::class.java.simpleName)
    }

    fun showWithTitleRes(fragmentManager: FragmentManager, @StringRes title: Int, @StringRes subtitle: Int) {
        this.titleRes = title
        this.subtitleRes = subtitle
        super.show(fragmentManager, LoadingDialogFragment::class.java.simpleName)
    }

    /**
     * negativeButton and positiveButton are string resource ids; passing 0 selects the default
     * labels.
     */
    fun showWithButtonRes(fragmentManager: FragmentManager, @StringRes title: Int, @StringRes subtitle: Int, negativeButton: Int, positiveButton: Int) {
        this.titleRes = title
        this.subtitleRes = subtitle
        this.negativeButtonRes = negativeButton
        this.positiveButtonRes = positiveButton
        super.show(fragmentManager, LoadingDialogFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(titleRes != 0) {
            title = getString(titleRes)
        }
        binding.titleText.text = title

        if(subtitleRes != 0) {
            subtitle = getString(subtitleRes)
        }
        binding.subtitleText.text = subtitle

        // The negative label goes on primaryButton and the positive label on secondaryButton; the
        // click listeners below follow the same pairing.
        if(negativeButtonRes == 0) {
            negativeButtonRes = StringIds.defaultNegativeButton
        }
        negativeText = getString(negativeButtonRes)
        binding.primaryButton.text = negativeText

        if(positiveButtonRes == 0) {
            positiveButtonRes = StringIds.defaultPositiveButton
        }
        positiveText = getString(positiveButtonRes)
        binding.secondaryButton.text = positiveText

        binding.secondaryButton.setOnClickListener(::onPositiveClicked)
        binding.primaryButton.setOnClickListener(::onNegativeClicked)
    }

    /**
     * Neither handler dismisses the dialog: a callback that should close it must call dismiss
     * itself, and with a null callback the click does nothing.
     */
    private fun onPositiveClicked(view: View) {
        positiveCallback?.invoke()
    }

    private fun onNegativeClicked(view: View) {
        negativeCallback?.invoke()
    }
}
