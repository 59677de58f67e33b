package com.cysarex.glassessettings.ui.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import resources.LayoutIds

/**
 * Blocking progress dialog with no buttons; whoever shows it must dismiss it.
 */
class LoadingDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back press cannot close it, so it stays until dismiss is called.
        isCancelable = false

        dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        return inflater.inflate(LayoutIds.loadingDialog, container, false)
    }

    fun showLoading(fragmentManager: FragmentManager) {
        // The class name is used as the tag, so findFragmentByTag with that name locates it.
        super.show(fragmentManager, LoadingDialogFragment::class.java.simpleName)
    }

    /** Whether it has been shown and not dismissed yet. */
    val isShowing: Boolean get() = isAdded

    fun hideLoading() {
        if (isAdded) dismiss()
    }
}
