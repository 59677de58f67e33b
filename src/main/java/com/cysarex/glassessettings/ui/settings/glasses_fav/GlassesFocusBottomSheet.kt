package com.cysarex.glassessettings.ui.settings.glasses_fav

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cysarex.glassessettings.R

/**
 * callback gets true from confirm and false from every other dismissal. Confirm also dismisses,
 * but leads to a single true call.
 */
class GlassesFocusBottomSheet(
    private val callback: (Boolean) -> Unit = {}
) : BottomSheetDialogFragment() {

    private var confirmed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet restored by the system has lost its caller's callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    private fun onConfirmClick(view: View) {
        confirmed = true
        dismiss()
        callback(true)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.glasses_focus_bottom_sheet, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.confirm).setOnClickListener { onConfirmClick(it) }
        view.findViewById<Button>(R.id.cancel).setOnClickListener { onCancelClick(it) }
    }

    /**
     * Runs for cancel, back and outside touches, and also after confirm, where it reports nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!confirmed) callback(false)
    }
}
