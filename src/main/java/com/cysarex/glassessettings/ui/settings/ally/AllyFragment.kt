/*
 * Shows the user's allies in a list from AllyViewModel, lets the user remove one through a
 * confirmation dialog, and opens the add-ally screen from the action button. onViewCreated wires
 * the button, the list and four observers, then reads the arguments. An empty bundle loads the
 * friends; otherwise the uid and name from a deep link drive an add-ally dialog. Loading events
 * show or hide a dialog, errors become toasts, and a true result event reloads the list.
 */
package com.cysarex.glassessettings.ui.settings.ally

import adapters.AllyAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.showToast
import com.cysarex.glassessettings.databinding.FragmentAllyBinding
import com.cysarex.glassessettings.ui.settings.ally.network.AllyPojo
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import res.LayoutIds
import res.StringIds
import timber.log.Timber

class AllyFragment : BaseGlassesFragment<FragmentAllyBinding>(
    LayoutIds.fragment_ally,
    FragmentAllyBinding::bind
) {
    val viewModel by viewModels<AllyViewModel>()

    private lateinit var myCompanionsAdapter: AllyAdapter
    /**
     * Holds the last data given to the adapter, so a clicked row position indexes the same friends
     * the rows show. It is set only in updateAdapter, so a removal dialog needs a list to have
     * arrived first.
     */
    private lateinit var pojo: AllyPojo

    private fun handleAllyDeeplink(adder: String, adderName: String) {
        confirmationDialogFragment.showWithText(
            childFragmentManager,
            getString(StringIds.ally_request_title),
            getString(StringIds.ally_request_message, adderName)
        )
        confirmationDialogFragment.setPositiveCallback {
            confirmationDialogFragment.dismiss()
        }
        confirmationDialogFragment.setNegativeCallback {
            // Only the negative callback adds the ally; the positive one just dismisses the
            // dialog.
            viewModel.addFriend(adder, adderName)
            confirmationDialogFragment.dismiss()
        }
    }

    private fun navigateToAddAlly(view: View) {
        view.findNavController()
            .navigate(AllyModule.Companion.toAddAlly())
    }

    private fun confirmRemoveAlly(position: Int) {
        confirmationDialogFragment.showWithText(
            childFragmentManager,
            getString(StringIds.remove_ally_title),
            getString(StringIds.remove_ally_message, pojo.friends[position].displayname)
        )
        confirmationDialogFragment.setPositiveCallback {
            confirmationDialogFragment.dismiss()
        }
        // The uid is read when the dialog is shown, so a later reload cannot change the target.
        val uid = pojo.friends[position].uid
        // As with the deep link dialog, the negative callback performs the removal and the
        // positive one only closes the dialog.
        confirmationDialogFragment.setNegativeCallback {
            viewModel.removeFriend(uid)
            confirmationDialogFragment.dismiss()
        }
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(requireContext())
        // The clicked view is ignored; only the row position goes on to the removal dialog.
        myCompanionsAdapter = AllyAdapter { _: View, position: Int ->
            confirmRemoveAlly(position)
        }
        binding.resultsList.layoutManager = layoutManager
        binding.resultsList.adapter = myCompanionsAdapter
    }

    private fun updateAdapter(pojo: AllyPojo) {
        this.pojo = pojo
        myCompanionsAdapter.setPojo(pojo)
        // Redraws every row, because setPojo replaces the whole list.
        myCompanionsAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.actionButton.setOnClickListener { navigateToAddAlly(it) }
        setupRecycler()

        viewModel.getLoading().observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { shouldLoad ->
                if (shouldLoad) loadingDialogFragment.showLoading(childFragmentManager)
                else loadingDialogFragment.hideLoading()
            }
        }
        // A true result that has not yet been handled fetches the friends again, so the list
        // reflects the change.
        viewModel.getResult().observe(viewLifecycleOwner) {
            if (it?.getContentIfNotHandled() == true) {
                viewModel.loadFriends()
            }
        }
        // A null pojo or a null friends list leaves the current rows untouched.
        viewModel.getFriends().observe(viewLifecycleOwner) { pojo ->
            pojo?.let { pojo ->
                pojo.friends?.let {
                    // An empty list clears the rows too, so a removed last ally goes.
                    updateAdapter(pojo)
                    // For example, zero friends hide the list, and three show it.
                    binding.resultsList.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
        viewModel.getError().observe(viewLifecycleOwner) { message ->
            message?.getContentIfNotHandled()?.let { msg ->
                msg.showToast(requireContext())
            }
        }

        // An empty bundle means a normal opening, which loads the friends. A non-empty bundle
        // takes the deep link path, which does not call loadFriends here.
        requireArguments().let { bundle ->
            Timber.d("AllyFragment.onViewCreated: $bundle")
            if (bundle.isEmpty) {
                viewModel.loadFriends()
            } else {
                // Opened from an ally deep link carrying the inviter's uid and name
                val adder = bundle.getString("uid")
                val adderName = bundle.getString("name")
                if (adder.isNullOrBlank() || adderName.isNullOrBlank()) {
                    TODO("Not Implemented")
                }
                // Both values are non-null Strings here, because the branch above never returns
                // normally.
                handleAllyDeeplink(adder, adderName)
            }
        }
    }
}
