/*
 * Click listener that toggles the soft keyboard and then dismisses the dialog, in that order.
 */
package com.cysarex.envisionai.capture.text.document

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog

internal class KeyboardDismissClickListener(private val inputMethodManager: InputMethodManager, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        inputMethodManager.toggleSoftInput(3, 0)
        dialog.dismiss()
    }
}
