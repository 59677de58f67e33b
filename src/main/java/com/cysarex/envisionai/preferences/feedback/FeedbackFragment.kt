/*
 * Collects a free-text feedback message and hands it to FeedbackViewModel with account, region and
 * plan details. onViewCreated reads tags and feedbackType from the navigation arguments and takes
 * the plan status from MainActivity when hosted there. It also picks the source and wires the
 * submit button to submitFeedback. submitFeedback shows the progress bar and disables the button;
 * the observer on feedbackViewModel.result undoes both, shows the returned message and clears the
 * input. The home button in the options menu navigates up.
 */
package com.cysarex.envisionai.preferences.feedback

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.navargs.FeedbackFragmentArgs
import app.resources2.DialogHelper
import app.resources2.FocusHideKeyboardListener
import app.resources2.LayoutIds2
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.LoginActivity
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.databinding.FragmentFeedbackBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class FeedbackFragment : ViewBindingFragment<FragmentFeedbackBinding>(LayoutIds2.fragmentFeedback, FragmentFeedbackBinding::bind) {
    /**
     * Stays empty until onViewCreated copies it from navArgs; submitFeedback sends it as
     * typeOfFeedback.
     */
    private var feedbackType: String = ""
    private val feedbackViewModel: FeedbackViewModel by viewModel()
    private val mixpanelWrapper: MixpanelWrapper by inject()
    private val sharedPreferencesHelper: SharedPreferencesHelper by inject()
    /**
     * Created in onViewCreated and nullable, so the result observer calls it through a safe call.
     */
    private var toaster: DialogHelper? = null
    private val navArgs: FeedbackFragmentArgs by navArgs()

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    private fun submitFeedback(subStatus: String, tags: String, source: String?) {
        val feedbackText = binding.inputEditText.text.toString()

        // get country code from telephonyManager
        val telephonyManager =
            requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCodeValue = telephonyManager.networkCountryIso
        // An empty language with the network ISO gives a country-only locale. For "nl",
        // displayCountry is the country name in the default locale, such as "Netherlands" in
        // English. An empty ISO gives an empty name.
        val locale = Locale("", countryCodeValue)

        // Whitespace-only text is rejected with a toast, and nothing is sent or disabled.
        if (feedbackText.trim().isNotBlank()) {
            binding.progressBar.visibility = View.VISIBLE
            // The button stays disabled until the result observer runs, which blocks repeat
            // submissions while a request is pending.
            binding.submitButton.isEnabled = false
            val firebaseAuth = FirebaseAuth.getInstance()
            val user = firebaseAuth.currentUser

            // email and name are null when no Firebase user is signed in, which is why the map
            // holds Any?. pioneerStatus falls back to "" when the key is unset.
            val feedbackMap = hashMapOf<String, Any?>(
                "platformType" to "Android",
                "typeOfFeedback" to feedbackType,
                "appVersion" to "3.4.5",
                "subStatus" to subStatus,
                "country" to locale.displayCountry,
                "email" to user?.email,
                "name" to FirebaseAuth.getInstance().currentUser?.displayName,
                "feedbackMessage" to feedbackText,
                "tags" to tags,
                "pioneerStatus" to
                    sharedPreferencesHelper.getString(SharedPreferencesHelper.KEY.PIONEER_STATUS, "")
            )
            feedbackViewModel.submitFeedback(feedbackMap, requireContext(), source!!, mixpanelWrapper)
        } else {
            Toast.makeText(context, "Please insert a message", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment would not receive onOptionsItemSelected calls for the home
        // item.
        setHasOptionsMenu(true)
    }

    /**
     * Only the home item is consumed. Any other item returns false so other handlers can process
     * it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                navigateUp()
                true
            }
            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toaster = DialogHelper(requireContext())
        // Hides LoginActivity's progress indicator when this screen is shown inside the login
        // flow.
        if (requireActivity() is LoginActivity) {
            (requireActivity() as LoginActivity).setProgressVisible(false)
        }
        val tags = navArgs.tags
        feedbackType = navArgs.feedbackType
        // Outside MainActivity, subStatus is sent as an empty string.
        val subStatus = if (activity is MainActivity) {
            (activity as MainActivity).planStatus
        } else ""
        // Tied to viewLifecycleOwner, so it stops when the view is destroyed. The body runs only
        // when getContentIfNotHandled returns content.
        feedbackViewModel.result.observe(viewLifecycleOwner) { result ->
            result?.getContentIfNotHandled()?.let {
                binding.progressBar.visibility = View.GONE
                binding.submitButton.isEnabled = true
                // The result content is used as a string resource id.
                toaster?.showSimpleMessage(getString(it))
                binding.inputEditText.text.clear()
            }
        }

        // Falls back to "glass" only when the arguments have no "source" key.
        var source: String? = "glass"
        if (arguments?.containsKey("source") == true) {
            source = arguments?.getString("source")
        }

        binding.inputEditText.onFocusChangeListener =
            FocusHideKeyboardListener(requireContext())

        binding.submitButton.setOnClickListener { submitFeedback(subStatus, tags, source) }
    }

    companion object
}
