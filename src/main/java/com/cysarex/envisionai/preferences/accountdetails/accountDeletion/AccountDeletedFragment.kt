/*
 * Shows a screen whose single button opens LoginActivity and finishes the hosting activity. The up
 * arrow is hidden in onActivityCreated, and back presses finish the activity instead of popping
 * the back stack.
 */
package com.cysarex.envisionai.preferences.accountdetails.accountDeletion

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.LoginActivity
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentAccountDeletedBinding

class AccountDeletedFragment : ViewBindingFragment<FragmentAccountDeletedBinding>(
    R.layout.fragment_account_deleted,
    FragmentAccountDeletedBinding::bind,
) {
    private fun finishActivity() {
        requireActivity().finish()
    }

    private val onLoginClicked: (View) -> Unit = { _: View ->
        context?.startActivity(Intent(context, LoginActivity::class.java))

        // Finish the current Activity
        requireActivity().finish()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mainActivity = activity as AppCompatActivity
        // The host must have a support action bar, because the !! throws when it is null.
        mainActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Enabled from construction, so once registered it takes every back press while the view
     * lifecycle is active.
     */
    private val callback = object : OnBackPressedCallback(true /* enabled by default */) {
        override fun handleOnBackPressed() {
            finishActivity()
        }
    }

    override fun onStart() {
        super.onStart()
        // Removing first keeps the callback from being registered twice when onStart runs again;
        // tying it to viewLifecycleOwner drops it when the view is destroyed.
        callback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.actionButton.setOnClickListener(onLoginClicked)
    }
}
