/*
 * Lists the user's allies, removes one after a confirm dialog when its row is tapped, and opens
 * the add-ally screen from a button. onViewCreated sets up the list, then observes AllyViewModel
 * for loading, invite success, the ally list and messages. With no arguments it loads the list;
 * with a uid and name it asks to add that ally instead. Each list update is kept in pojo, and row
 * positions from the adapter index into it, so the remove dialog relies on a list having arrived.
 * A successful invite reloads the list.
 */
package com.cysarex.glassessettings.ui.preferences.ally

import ally.AllyFragmentDirections
import ally.CompanionsAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentAllyBinding
import com.cysarex.glassessettings.ui.preferences.ally.network.AllyPojo
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import timber.log.Timber
import utils.Resource
import utils.toast

/**
 * Fragment to add, and manage Ally's
 */

class AllyFragment : BaseGlassesFragment<FragmentAllyBinding>(
    R.layout.fragment_ally,
    FragmentAllyBinding::bind
) {
    private val viewModel by viewModels<AllyViewModel>()
    /**
     * Assigned in setupRecyclerView, which must run before any list update reaches updateAdapter.
     */
    private lateinit var myCompanionsAdapter: CompanionsAdapter

    /**
     * Set only in updateAdapter, so reading it before the first list arrives throws.
     */
    private lateinit var pojo: AllyPojo

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.addAllyButton.setOnClickListener { onAddClicked(it) }
        // Runs before the observers are registered, because handlePojoUpdate uses the adapter.
        setupRecyclerView()
        viewModel.let { vm ->
            vm.loadingState.observe(viewLifecycleOwner, ::handleLoadingState)
            vm.successState.observe(viewLifecycleOwner, ::handleInviteSuccess)
            vm.friends2.observe(viewLifecycleOwner, ::handlePojoUpdate)
            vm.messageState.observe(viewLifecycleOwner, ::showToastMessage)
        }
        val bundle = requireArguments()
        Timber.d("AllyFragment.onViewCreated: $bundle")
        // An empty bundle loads the list; the other branch only shows the add dialog and does not
        // load the list here.
        if (bundle.isEmpty) {
            viewModel.getFriends()
        } else {
            // Arguments hold the uid and name of an ally opened through a deep link
            with(bundle) {
                val uid = getString("uid")
                val name = getString("name")
                if (uid.isNullOrBlank() || name.isNullOrBlank()) {
                    TODO("Not Implemented")
                } else {
                    showAddAllyDialog(uid, name)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        myCompanionsAdapter =
            CompanionsAdapter(::onFriendClicked)
        binding.alliesRecyclerView.layoutManager = linearLayoutManager
        binding.alliesRecyclerView.adapter = myCompanionsAdapter
    }

    private fun updateAdapter(pojo: AllyPojo) {
        this.pojo = pojo
        myCompanionsAdapter.update(pojo)
        // Redraws every row, since update gives no finer change information.
        myCompanionsAdapter.notifyDataSetChanged()
    }

    private fun onFriendClicked(friendView: View, position: Int) {
        showRemoveDialog(position)
    }

    private fun onAddClicked(button: View) {
        button.findNavController().navigate(AllyFragmentDirections.actionAllyToAddAlly())
    }

    /**
     * The positive action reads pojo.friends when it is tapped, so it uses whatever list is stored
     * at that moment.
     */
    private fun showRemoveDialog(position: Int) {
        confirmationDialog.show(
            childFragmentManager,
            getString(R.string.eg_remove),
            getString(R.string.eg_remove_friend, pojo.friends[position].displayname),
        )
        confirmationDialog.setNegativeAction { confirmationDialog.dismiss() }
        confirmationDialog.setPositiveAction {
            viewModel.removeFriend(pojo.friends[position].uid)
            confirmationDialog.dismiss()
        }
    }

    private fun handlePojoUpdate(allyPojo: AllyPojo?) {
        allyPojo?.friends?.let {
            // A null list leaves the adapter untouched. An empty list clears the rows too, so a
            // removed last ally goes.
            updateAdapter(allyPojo)
            // An empty list hides the list view, for example after the last ally is removed; any
            // other size shows it.
            binding.alliesRecyclerView.visibility = if (it.isEmpty().not()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only a true value reloads the list; false or a null content does nothing.
     */
    private fun handleInviteSuccess(success: Resource<Boolean>?) {
        success?.getContentIfNotHandled()?.let {
            if (it) viewModel.getFriends()
        }
    }

    private fun handleLoadingState(loading: Resource<Boolean>?) {
        // A true value shows the loading dialog and false dismisses it; a null content leaves the
        // dialog as it is.
        loading?.getContentIfNotHandled()?.let { display ->
            if (display) {
                loadingDialog.show(childFragmentManager)
            } else {
                loadingDialog.dismiss()
            }
        }
    }

    private fun showToastMessage(message: Resource<String>?) {
        // Only a non-null content is shown as a toast.
        message?.getContentIfNotHandled()?.let {
            it.toast(requireContext())
        }
    }

    /**
     * Confirming calls putFriend with the uid and name taken from the arguments; cancelling only
     * closes the dialog.
     */
    private fun showAddAllyDialog(uid: String, name: String) {
        confirmationDialog.show(
            childFragmentManager,
            getString(R.string.eg_add_ally),
            getString(R.string.eg_inviteto_message_ally, name),
        )
        confirmationDialog.setNegativeAction { confirmationDialog.dismiss() }
        confirmationDialog.setPositiveAction {
            viewModel.putFriend(uid, name)
            confirmationDialog.dismiss()
        }
    }
}
