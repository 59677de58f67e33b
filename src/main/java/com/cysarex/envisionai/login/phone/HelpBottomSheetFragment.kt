/*
 * Shows a bottom sheet with two buttons. Each button reports a destination id to the caller's
 * callback and then closes the sheet. The callback comes in through the constructor, so the sheet
 * only works when created by code, not when the system recreates it. onCreate handles that case by
 * dismissing at once.
 */
package com.cysarex.envisionai.login.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cysarex.envisionai.R

class HelpBottomSheetFragment(
    // Receives the destination id picked by the user before the sheet closes
    private val onDismissCallback: (navigationActionId: Int) -> Unit = {}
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
        return inflater.inflate(R.layout.fragment_help_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback runs before dismiss, so the caller gets the id first. With the default
        // empty lambda, a tap only closes the sheet.
        view.findViewById<Button>(R.id.btn_request_call).setOnClickListener {
            onDismissCallback(R.id.callRequestFragment)
            dismiss()
        }
        view.findViewById<Button>(R.id.btn_contact_form).setOnClickListener {
            onDismissCallback(R.id.feedbackTypeSelectionFragment)
            dismiss()
        }
    }
}
