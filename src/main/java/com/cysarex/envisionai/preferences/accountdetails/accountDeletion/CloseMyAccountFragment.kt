/*
 * Shows one action button; tapping it navigates with
 * ConfirmDeletionDirections.actionToAccountDeletion() toward the deletion flow. The listener is
 * attached in onViewCreated, once the binding exists.
 */
package com.cysarex.envisionai.preferences.accountdetails.accountDeletion

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentCloseMyAccountBinding

class CloseMyAccountFragment : ViewBindingFragment<FragmentCloseMyAccountBinding>(
    R.layout.fragment_close_my_account,
    FragmentCloseMyAccountBinding::bind,
) {
    /**
     * findNavController needs this fragment to sit inside a navigation host, or the lookup throws.
     */
    private val onCloseAccountClicked: (view: View) -> Unit = { _: View ->
        val action = ConfirmDeletionDirections.actionToAccountDeletion()
        findNavController().navigate(action)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionButton.setOnClickListener(onCloseAccountClicked)
    }
}
