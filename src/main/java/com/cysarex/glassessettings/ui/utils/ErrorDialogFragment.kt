/*
 * Shows a cancelable error dialog whose title and subtitle come from string resource ids set by
 * showWithResources. Both ids are written to saved state and read back in onViewCreated, so the
 * text survives recreation. Each button runs its callback, if there is one, and then dismisses the
 * dialog.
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
import app.ui.binding.ImageButtonBinding

class ErrorDialogFragment : DialogFragment() {

    private lateinit var binding: ImageButtonBinding

    @StringRes
    private var titleRes: Int = 0
    @StringRes
    private var subtitleRes: Int = 0

    private var confirmCallback: (() -> Unit)? = null

    private var dismissCallback: (() -> Unit)? = null

    fun setConfirmCallback(callback: () -> Unit) {
        confirmCallback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true

        binding = ImageButtonBinding.inflate(LayoutInflater.from(context))

        dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            // The current field value is the fallback, so a bundle without the key keeps the id
            // given to showWithResources.
            titleRes = it.getInt(KEY_TITLE_RES, titleRes)
            subtitleRes = it.getInt(KEY_SUBTITLE_RES, subtitleRes)
        }
        // Both ids must name real string resources before the view is created, because setText
        // resolves them and the unset value 0 names none.
        binding.titleText.setText(titleRes)
        binding.subtitleText.setText(subtitleRes)

        // As in the confirmation dialog, secondaryButton confirms and primaryButton dismisses.
        binding.secondaryButton.setOnClickListener(::onConfirmClicked)
        binding.primaryButton.setOnClickListener(::onDismissClicked)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TITLE_RES, titleRes)
        outState.putInt(KEY_SUBTITLE_RES, subtitleRes)
    }

    private companion object {
        const val KEY_TITLE_RES = "titleRes"
        const val KEY_SUBTITLE_RES = "subtitleRes"
    }

    private fun onDismissClicked(view: View) {
        dismissCallback?.invoke()
        dismiss()
    }

    /**
     * The callback runs before dismiss; with no callback, the click only closes the dialog.
     */
    private fun onConfirmClicked(view: View) {
        confirmCallback?.invoke()
        dismiss()
    }

    fun showWithResources(
        fragmentManager: FragmentManager,
        @StringRes title: Int,
        @StringRes subtitle: Int
    ) {
        titleRes = title
        subtitleRes = subtitle
        super.show(fragmentManager, LoadingDialogFragment::class.java.simpleName)
    }
}
