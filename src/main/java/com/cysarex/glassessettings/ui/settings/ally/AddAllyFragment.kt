/*
 * Lets the user invite an ally either by email, through the view model, or by sharing a Firebase
 * Dynamic Links short link that carries the current user's uid and URL-encoded display name. The
 * share button starts disabled and is enabled only by the link request's success listener, which
 * also stores the link it shares. Three LiveData streams from the view model, each holding a
 * ConsumableEvent, drive the loading dialog, the invite-result toast and Mixpanel tracking, and
 * plain text toasts.
 */
package com.cysarex.glassessettings.ui.settings.ally

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.common.ConsumableEvent
import app.common.makeToastFromResource
import app.common.showToast
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.AddAllyFragmentBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.net.URLEncoder

class AddAllyFragment : BaseGlassesFragment<AddAllyFragmentBinding>(
    R.layout.add_ally_fragment,
    AddAllyFragmentBinding::bind
) {
    private val viewModel: AddAllyViewModel by viewModels()
    /**
     * Stays null until the short link request succeeds; since the share button is disabled until
     * then, the !! in its click handler only runs once this is set.
     */
    private var shortLink: Uri? = null

    private val mixpanel: MixpanelWrapper by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Button to share the short link with invitees; enabled once the link has been created
        binding.negativeButton.setOnClickListener {
            shareShortLink(shortLink!!.toString())
        }
        binding.positiveButton.setOnClickListener {
            val emailAddress = binding.input.text.toString()
            // Empty and whitespace-only input is rejected here; no other check is made on the
            // address before it reaches the view model.
            if (emailAddress.isBlank()) {
                makeToastFromResource(R.string.must_enter_email, requireContext())
            } else {
                viewModel.sendEmailInvite(emailAddress)
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            handleLoading(it)
        }
        viewModel.inviteResult.observe(viewLifecycleOwner) { handleAddAllyResult(it) }
        viewModel.message.observe(viewLifecycleOwner) {
            showMessage(it)
        }
        // Disabled before link generation starts, so sharing stays unavailable if the request
        // fails or has not yet finished.
        binding.negativeButton.isEnabled = false
        generateShortLink()
    }

    private fun generateShortLink() {
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        // The name goes into a query string, so it is URL-encoded, e.g. "Ana Li" becomes "Ana+Li";
        // with no display name it falls back to "Unknown".
        val name = FirebaseAuth.getInstance().currentUser?.displayName
            ?.let { URLEncoder.encode(it, "UTF-8") }
            ?: "Unknown"
        // Builds the long link with Android, iOS and social preview parameters, then asks Firebase
        // to shorten it; the result arrives asynchronously through the listeners below.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse("https://link.example/?uid=$uid&name=$name"))
            .setDomainUriPrefix("https://links.example")
            // Open links with this app on Android
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder("com.example.companionapp")
                    .build()
            )
            .setIosParameters(
                DynamicLink.IosParameters.Builder("com.example.companion").build()
            )
            .setSocialMetaTagParameters(
                DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(getString(R.string.app_name))
                    .setDescription(
                        getString(
                            R.string.add_ally_invitation_body,
                            FirebaseAuth.getInstance().currentUser?.displayName ?: "Unknown"
                        )
                    )
                    .setImageUrl(Uri.parse(imageUrl))
                    .build()
            )
            .buildShortDynamicLink()
            .addOnSuccessListener { shortDynamicLink ->
                Timber.d("AddAllyFragment.shortLinkAsyncSuccess: ${shortDynamicLink.shortLink}")
                shortLink = shortDynamicLink.shortLink
                binding.negativeButton.isEnabled = true
            }
            .addOnFailureListener {
                // Failure is only logged, so the share button stays disabled.
                Timber.e(it, "AddAllyFragment.shortLinkAsyncFailure ")
            }
    }

    private fun handleLoading(event: ConsumableEvent<*>?) {
        // A null event or a null content value falls to the empty else branch and does nothing.
        when (event?.getContentIfNotHandled() as Boolean?) {
            true -> {
                loadingDialogFragment.showLoading(childFragmentManager)
            }

            false -> {
                loadingDialogFragment.hideLoading()
            }

            else -> {}
        }
    }

    private fun handleAddAllyResult(event: ConsumableEvent<*>?) {
        // On true the input is cleared and success is tracked; on false only the failure is
        // tracked, with no toast here.
        when (event?.getContentIfNotHandled() as Boolean?) {
            true -> {
                makeToastFromResource(R.string.ally_added, requireContext())
                binding.input.text?.clear()
                mixpanel.trackWithProperty("Add Ally", "status", "success")
            }

            false -> {
                mixpanel.trackWithProperty("Add Ally", "status", "fail")
            }

            else -> {}
        }
    }

    private fun showMessage(event: ConsumableEvent<*>?) {
        // Null content means there is nothing to show, so no toast is made.
        when (val message = event?.getContentIfNotHandled() as String?) {
            null -> {}

            else -> {
                showToast(message, requireContext())
            }
        }
    }

    private fun shareShortLink(shortLink: String) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shortLink.toString())
            type = "text/plain"
        }

        // A null title leaves the chooser with the system's default heading.
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    companion object {
        /**
         * Used as the preview image in the link's social meta tags.
         */
        private const val imageUrl =
            "https://assets.example/logo.png"
    }
}
