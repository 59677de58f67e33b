package com.cysarex.envisionai.datacollectionconsent

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.binding.MainMenuBinding
import app.common.LinkOpener
import app.resources2.StringIds
import app.resources2.StyleIds
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.firebase.user.UserFirestoreRepo
import org.koin.android.ext.android.inject

/**
 * Full-screen consent prompt that closes only through Agree or Decline, and each of these records
 * the choice before dismissing.
 */
class DataConsentDialogFragment : DialogFragment() {
    // Binding for the entire layout
    private var binding: MainMenuBinding? = null

    // Injected dependencies using Koin
    private val sharedPreferencesHelper: SharedPreferencesHelper by inject()
    private val mixpanelWrapper: MixpanelWrapper by inject()

    // Callback for when the dialog is dismissed
    private var onDismissCallback: (() -> Unit)? = null

    // Function to set the callback
    fun setOnDismissCallback(onDismissCallback: () -> Unit) {
        // Kept in a plain field, not in saved state, so a recreated fragment has no callback until
        // it is set again.
        this.onDismissCallback = onDismissCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Normal dialog style with the dialog theme
        setStyle(STYLE_NORMAL, StyleIds.dialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Initialize a dialog that ignores the back button
        val dialog = NonCancelableDialog(requireContext(), StyleIds.dialogTheme).apply {
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MainMenuBinding.inflate(layoutInflater).apply {
            // Set up button click listeners
            primaryButton.setOnClickListener { onAgreeClicked(it) }
            secondaryButton.setOnClickListener { onDeclineClicked(it) }
            tertiaryButton.setOnClickListener { onPrivacyClicked(it) }
            titleText.text = getString(StringIds.consentText)
        }
        // binding was assigned just above, so this non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onStart() {
        // Sets the size again after super.onStart() shows the dialog, keeping the window full
        // screen.
        super.onStart()
        // Ensure the dialog occupies the full screen
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    /**
     * Handles the "Agree" button click.
     * - Saves the user's consent to true.
     * - Invokes the dismiss callback.
     * - Dismisses the dialog.
     */
    private fun onAgreeClicked(view: View) {
        saveConsent(true)
        // The callback runs after consent is saved and before the dialog is dismissed.
        onDismissCallback?.invoke()
        dismiss()
    }

    /**
     * Handles the "Decline" button click.
     * - Saves the user's consent to false.
     * - Invokes the dismiss callback.
     * - Dismisses the dialog.
     */
    private fun onDeclineClicked(view: View) {
        saveConsent(false)
        onDismissCallback?.invoke()
        dismiss()
    }

    /**
     * Handles the "Privacy" button click.
     * - Opens the linked page.
     */
    private fun onPrivacyClicked(view: View) {
        // The dialog stays open while the policy page is shown.
        LinkOpener.openInCustomTab(requireContext(), getString(StringIds.privacyPolicyUrl))
    }

    /**
     * Saves the user's consent preference.
     * - Persists the preference using SharedPreferences.
     * - Updates Firestore with the consent flag.
     * - Tracks the consent change in Mixpanel.
     * - Sets the Mixpanel identity trait.
     */
    private fun saveConsent(consent: Boolean) {
        // Both choices, including decline, are written to preferences and Firestore and reported
        // to Mixpanel.
        sharedPreferencesHelper.putBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, consent)
        UserFirestoreRepo.addUserDataConsentFlag(consent)
        mixpanelWrapper.trackWithProperty("Data Consent Change", "consent", consent)
        mixpanelWrapper.setTrait(MixpanelWrapper.IdentityTraits.DATA_CONSENT.trait, consent)
    }

    /**
     * A custom Dialog that disables the back button to prevent dismissal.
     */
    private class NonCancelableDialog(context: Context, theme: Int) : Dialog(context, theme) {
        /**
         * Back presses are ignored, so the user must pick Agree or Decline.
         */
        override fun onBackPressed() {
            // Override to do nothing, making the dialog non-cancelable via back button
        }
    }
}
