/*
 * Lets a signed-in user invite an ally in two ways: by email, which is handed to the view model,
 * or by sharing a short Firebase Dynamic Link built from the current user's id and display name.
 * onViewCreated wires both buttons and the observers, disables the share button, then starts link
 * generation. The asynchronous success callback stores the link and re-enables the button, so
 * sharing is offered only after a link has been stored. Invite results show a toast and clear the
 * input on success, and each outcome is tracked as success or fail.
 */
package com.cysarex.glassessettings.ui.preferences.ally

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.ktx.Firebase
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.AddAllyFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import utils.showToast
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.net.URLEncoder

class AddAllyFragment : BaseGlassesFragment<AddAllyFragmentBinding>(R.layout.add_ally_fragment, AddAllyFragmentBinding::bind) {

    private val mixpanel by inject<MixpanelWrapper>()
    val viewModel: AddAllyViewModel by viewModels()

    /**
     * Assigned only in onShortLinkReady, which is also the only place the share button is enabled.
     */
    private var shortLink: Uri? = null

    private fun onShortLinkReady(uri: Uri?) {
        shortLink = uri
        binding.shareButton.isEnabled = true
    }

    private fun generateShortLink() {
        val user = FirebaseAuth.getInstance().currentUser
        val userName = FirebaseAuth.getInstance().currentUser?.displayName
        // A missing display name becomes a literal placeholder. A present name is URL-encoded so
        // it cannot break the query string; for example, "Ann Lee" becomes "Ann+Lee".
        val encodedUserName = if (userName == null) "Unknown" else URLEncoder.encode(userName, "UTF-8")
        Firebase.dynamicLinks.shortLinkAsync {
            link = Uri.parse("https://app.example/?uid=${user?.uid}&name=${encodedUserName}")
            domainUriPrefix = "https://links.example"

            androidParameters("com.example.companion") {}
            iosParameters("com.example.companion.ios") {}

            socialMetaTagParameters {
                title = getString(R.string.ally_share_title)
                // The raw, unencoded name is used here because it is shown as text rather than
                // placed in a URL.
                description = getString(R.string.ally_share_description, userName ?: "Unknown")
                imageUrl = Uri.parse("https://assets.example/logo.png")
            }
        }
            .addOnSuccessListener { (shortLink) ->
                Timber.d("AddAllyFragment.shortLinkAsyncSuccess: $shortLink")
                onShortLinkReady(shortLink)
            }
            .addOnFailureListener { exception ->
                Timber.d(exception, "AddAllyFragment.shortLinkAsyncFailure ")
            }
    }

    private fun shareLink(text: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        // With a null title, the chooser uses the system's default title.
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.shareButton.setOnClickListener {
            // The button is enabled only after shortLink has been assigned, so a click cannot come
            // before the link request succeeds.
            shareLink(shortLink!!.toString())
        }

        binding.submitButton.setOnClickListener {
            val email = binding.emailInput.text.toString()
            // Only blank input is rejected here. Any other text, including a malformed address,
            // goes to the view model.
            if (email.isNotBlank()) {
                viewModel.sendEmailInvite(email)
            } else {
                showToast(R.string.ally_email_required, requireContext())
            }
        }

        viewModel.loadingStateLiveData.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { isLoading ->
                if (isLoading) loadingDialog.show(childFragmentManager) else loadingDialog.dismiss()
            }
        }

        viewModel.inviteResultLiveData.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { inviteResult: Boolean ->
                // Handle the result of the invite operation
                if (inviteResult) {
                    showToast(R.string.ally_invite_sent, requireContext())
                    binding.emailInput.text?.clear()
                    mixpanel.track("Add Ally", "status", "success")
                } else {
                    mixpanel.track("Add Ally", "status", "fail")
                }
            }
        }

        viewModel.messageStateLiveData.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { message ->
                // Show the provided message as a toast
                showToast(message, requireContext())
            }
        }
        // Disabling the button before the request starts covers the gap until the asynchronous
        // success callback enables it.
        binding.shareButton.isEnabled = false
        generateShortLink()
    }
}
