/*
 * Collects a network name and a password, then sends them with an auth token as a
 * ConnectToWifiRequest through the inherited bluetoothService. onViewCreated wires the submit
 * button, an underlined link label and the radio group. onSubmitClicked validates both fields,
 * requests the token and shows the shared loading dialog. handleMessage later closes that dialog
 * when CONNECT_TO_WIFI_RES arrives and navigates up. The loading dialog, the error dialog and
 * bluetoothService are not declared here, so they come from BaseGlassesFragment.
 */
package com.cysarex.glassessettings.ui.settings.network

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.RadioGroup
import androidx.navigation.fragment.findNavController
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.ConnectToWifiRequest
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.common.FirebaseAuthToken
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.AddNewNetworkFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import resources.LayoutIds
import resources.StringIds

/**
 * This fragment allows the user to add a new network to their glasses.
 */
class AddNewNetworkFragment : BaseGlassesFragment<AddNewNetworkFragmentBinding>(
    LayoutIds.add_new_network_fragment, AddNewNetworkFragmentBinding::bind
) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener {
            onSubmitClicked(this, it)
        }
        val warningText = getString(StringIds.link_text)
        val content = SpannableString(warningText)
        // The span runs from 0 to the full length, so the whole link text is underlined.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        binding.label.text = content
        binding.label.setOnClickListener {
            onLinkClicked(it)
        }
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onRadioGroupChecked(
                group,
                checkedId
            )
        }
    }

    private fun onRadioGroupChecked(group: RadioGroup, checkedId: Int) {
    }

    private fun onLinkClicked(view: View) {
    }

    private fun onSubmitClicked(fragment: AddNewNetworkFragment, view: View) {
        // Clears errors left by an earlier submit, because the check below uses isErrorEnabled as
        // the validation result and a stale flag would block every retry.
        fragment.binding.firstInputLayout.isErrorEnabled = false
        fragment.binding.secondInputLayout.isErrorEnabled = false
        // Both fields are checked before returning, so an empty name and an empty password show
        // their errors together. The `!!` throws if the layout has no EditText.
        if (fragment.binding.firstInputLayout.editText?.text!!.isEmpty()) {
            fragment.binding.firstInputLayout.isErrorEnabled = true
            fragment.binding.firstInputLayout.error = fragment.getString(StringIds.network_name_required)
        }
        if (fragment.binding.secondInputLayout.editText?.text!!.isEmpty()) {
            fragment.binding.secondInputLayout.isErrorEnabled = true
            fragment.binding.secondInputLayout.error = fragment.getString(StringIds.password_required)
        }
        if (fragment.binding.secondInputLayout.isErrorEnabled || fragment.binding.firstInputLayout.isErrorEnabled) {
            return
        }
        // A null task shows the error dialog and returns before the loading dialog appears, so
        // nothing needs to be hidden.
        val tokenTask = FirebaseAuthToken.getIdTokenTask(true)
            ?: return fragment.showTokenError()
        // On success the name, password and token are sent. The loading dialog stays open until
        // handleMessage receives CONNECT_TO_WIFI_RES. On failure it is hidden and the error dialog
        // is shown.
        tokenTask.addOnSuccessListener { result ->
            bluetoothService.sendMessage(
                ConnectToWifiRequest(
                    fragment.binding.firstInputLayout.editText?.text.toString(),
                    fragment.binding.secondInputLayout.editText?.text?.toString()!!,
                    result.token!!
                )
            )
        }.addOnFailureListener {
            fragment.loadingDialogFragment.hideLoading()
            fragment.showTokenError()
        }
        fragment.loadingDialogFragment.showLoading(fragment.childFragmentManager)
    }

    private fun showTokenError() {
        errorDialogFragment.showWithResources(childFragmentManager, R.string.error_dialog_title, R.string.error_dialog_message)
    }

    /**
     * The reply's content is not read, so any CONNECT_TO_WIFI_RES closes the dialog and returns to
     * the previous screen. Every other action is ignored.
     */
    override fun handleMessage(message: MessageData) {
        when(message.action) {
            Actions.CONNECT_TO_WIFI_RES -> {
                loadingDialogFragment.hideLoading()
                findNavController().navigateUp()
            }
            else -> { }
        }
    }
}
