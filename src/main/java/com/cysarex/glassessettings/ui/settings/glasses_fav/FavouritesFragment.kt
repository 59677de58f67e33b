/*
 * Lets the user choose which menu items are favourites on connected glasses by moving items
 * between two lists, then sends the choice over Bluetooth. A request carrying the device locale
 * brings back a response that fills the working lists and their baseline snapshots and shows them
 * in two RecyclerViews. While editing, the adapters' own item lists hold the current state. Before
 * a save or an exit, those lists are copied back and compared with the snapshots, so unchanged
 * data neither saves nor prompts. A save waits for the glasses' reply, and success resets the
 * baseline; it also leaves the screen when the save began from the exit prompt.
 */
package com.cysarex.glassessettings.ui.settings.glasses_fav

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator

import timer.PollTimer

import touch.ItemTouchCallback

import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.Item
import com.cysarex.bluetooth_library.MenuItemsRequest
import com.cysarex.bluetooth_library.MenuItemsResponse
import com.cysarex.bluetooth_library.MenuItemsSaveRequest
import com.cysarex.bluetooth_library.MenuItemsSaveResponse
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentFavoritesBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment

import androidx.activity.OnBackPressedCallback

import org.koin.android.ext.android.inject

import java.util.Locale

import timber.log.Timber

/**
 * Receives Bluetooth messages and connection states through the overridden handlers, and uses the
 * inherited bluetoothService, loading dialog and confirmation dialog.
 */
class FavouritesFragment :
    BaseGlassesFragment<FragmentFavoritesBinding>(R.layout.fragment_favorites, FragmentFavoritesBinding::bind) {

    private val mixpanel: MixpanelWrapper by inject()
    private val preferences: SharedPreferencesHelper by inject()

    /**
     * Working lists for the favourite and non-favourite items. They stay null until the first
     * MENU_ITEMS_RESPONSE and are refreshed from the adapters before any comparison.
     */
    private var selectedItems: MutableList<Item>? = null
    private var otherItems: MutableList<Item>? = null
    /**
     * Baselines taken at fetch time and after a successful save. They are compared with the
     * working lists using list equality, so order counts: a snapshot of [A, B] against a working
     * list of [B, A] counts as a change.
     */
    private var selectedSnapshot: List<Item>? = null
    private var otherSnapshot: List<Item>? = null
    private var selectedAdapter: DeleteFavAdapter? = null
    private var otherAdapter: AddFavAdapter? = null
    private var selectedTouchHelper: ItemTouchHelper? = null
    private var otherTouchHelper: ItemTouchHelper? = null
    /**
     * Set only by the save choice in the exit prompt, so that onSaveSuccess pops the screen. It is
     * cleared on a failed save, when Bluetooth is not ready, and after the pop.
     */
    private var exitAfterSave = false
    /**
     * Makes the first onResume fetch the items; requestMenuItems clears it so later resumes do not
     * fetch again.
     */
    private var needsFetch = false

    private val timeoutTimer = PollTimer(10_000, { requestMenuItems() })

    companion object {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the save action and for the home button to reach onOptionsItemSelected.
        setHasOptionsMenu(true)

        needsFetch = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_favourites, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                saveChanges()
                true
            }

            // The toolbar up button goes through the same unsaved-changes check as the system back
            // button.
            android.R.id.home -> {
                exitWithConfirm()
                true
            }

            else -> false
        }
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.d("FavouritesFragment.handleOnBackPressed: ")
            exitWithConfirm()
        }
    }

    override fun onStart() {
        super.onStart()

        // Add a callback for the back button press
        backPressedCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
    }

    override fun onResume() {
        super.onResume()

        if (needsFetch) {
            requestMenuItems()
        }
    }


    override fun handleMessage(data: MessageData) {
        when (data.action) {
            Actions.FETCHING -> Timber.d("FavouritesFragment.onResponseChanged: FETCHING")
            Actions.MENU_ITEMS_RESPONSE -> {
                val response = data as MenuItemsResponse
                Timber.d("FavouritesFragment.onResponseChanged: MENU_ITEMS_RESPONSE $response")
                // Fresh mutable copies for editing, plus separate copies as snapshots, so later
                // edits do not move the baseline.
                selectedItems = response.selectedItems.toMutableList()
                otherItems = response.otherItems.toMutableList()
                selectedSnapshot = selectedItems!!.toList()
                otherSnapshot = otherItems!!.toList()

                if (loadingDialogFragment.isVisible) {
                    loadingDialogFragment.dismiss()
                }
                // Overwrites whatever the adapters held with the newly received lists, so a
                // refetch discards unsaved edits.
                setupRecyclers()
            }

            Actions.MENU_ITEMS_SAVE_RESPONSE -> {
                if (loadingDialogFragment.isVisible) {
                    loadingDialogFragment.dismiss()
                }
                val response = data as MenuItemsSaveResponse
                Timber.d("FavouritesFragment.onResponseChanged: MENU_ITEMS_SAVE_RESPONSE $response")
                if (response.status) {
                    onSaveSuccess()
                } else {
                    // A failed save keeps the user on the screen, even if the save came from the
                    // exit prompt.
                    exitAfterSave = false
                    Toast.makeText(requireContext(), R.string.save_failed, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            else -> {
            }
        }
    }

    override fun handleConnectionState(status: BluetoothServerService.ConnectionState) {
        Timber.d("FavouritesFragment.onStatusChanged: $status")

        when (status) {
            BluetoothServerService.ConnectionState.DEVICE_FOUND -> bluetoothService.connect()
            // Items are only requested once the link reports READY, not at DEVICE_FOUND.
            BluetoothServerService.ConnectionState.READY -> requestMenuItems()
            BluetoothServerService.ConnectionState.DISCONNECTED,
            BluetoothServerService.ConnectionState.NOT_FOUND -> {
                if (loadingDialogFragment.isVisible) {
                    loadingDialogFragment.dismiss()
                }
                showConnectionError()

                // stop the timer
                timeoutTimer.cancel()
            }

            else -> {
            }
        }
    }

    private fun requestMenuItems() {
        // Send the request to the glasses
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        // Sends the language and country codes of the default locale, for example "en" and "US".
        bluetoothService.sendMessage(MenuItemsRequest(language, country))
        loadingDialogFragment.showLoading(childFragmentManager)
        needsFetch = false
    }

    private fun showConnectionError() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.connection_error_title))
            .setMessage(getString(R.string.connection_error_message))
            .setPositiveButton(
                getString(R.string.ok)
            ) { dialogInterface, _ ->
                dialogInterface?.dismiss()
                // Acknowledging the error leaves the screen, because nothing can be loaded or
                // saved without a connection.
                findNavController().popBackStack()
            }
            .create()

        dialog.show()
    }

    /**
     * Requires both adapters to exist, so it is only called at the end of setupRecyclers. The
     * working lists replace the adapter contents completely.
     */
    private fun refreshAdapters() {
        selectedAdapter!!.items.clear()
        selectedAdapter!!.items.addAll(selectedItems!!)
        selectedAdapter!!.notifyDataSetChanged()
        otherAdapter!!.items.clear()
        otherAdapter!!.items.addAll(otherItems!!)
        otherAdapter!!.notifyDataSetChanged()
    }

    /**
     * The adapters are where edits happen, so their items are copied back into the working lists.
     * It does nothing before the first response or before the adapters exist.
     */
    private fun syncListsFromAdapters() {
        if (selectedItems == null || otherItems == null || selectedAdapter == null || otherAdapter == null) {
            return
        }
        selectedItems!!.clear()
        selectedItems!!.addAll(selectedAdapter!!.items)
        otherItems!!.clear()
        otherItems!!.addAll(otherAdapter!!.items)
    }

    private fun setupRecyclers() {
        // Adapters are created once and reused when a later response arrives, so only their
        // contents change.
        if (selectedAdapter == null) {
            selectedAdapter =
                DeleteFavAdapter({ binding.firstList.findViewHolderForAdapterPosition(it) as? DeleteFavAdapter.DeleteItemViewHolder }, { pos ->
                    otherAdapter?.items?.add(selectedAdapter!!.items[pos])
                    selectedAdapter!!.items.removeAt(pos)

                    selectedAdapter?.notifyDataSetChanged()
                    otherAdapter?.notifyDataSetChanged()
                }, requireContext())
        }
        // Detaches the previous helper before making a new one, so a list never has two helpers
        // attached.
        selectedTouchHelper?.attachToRecyclerView(null)
        selectedTouchHelper = ItemTouchHelper(ItemTouchCallback(selectedAdapter!!))
        selectedTouchHelper!!.attachToRecyclerView(binding.firstList)

        (binding.firstList.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false);
        (binding.firstList.getItemAnimator() as SimpleItemAnimator).setAddDuration(0);
        (binding.firstList.getItemAnimator() as SimpleItemAnimator).setChangeDuration(0);
        (binding.firstList.getItemAnimator() as SimpleItemAnimator).setRemoveDuration(0);
        binding.firstList.setAdapter(selectedAdapter)

        if (otherAdapter == null) {
            otherAdapter =
                AddFavAdapter({ binding.secondList.findViewHolderForAdapterPosition(it) as? AddFavAdapter.AddItemViewHolder }, { pos ->
                    selectedAdapter!!.items.add(otherAdapter!!.items[pos])
                    otherAdapter!!.items.removeAt(pos)

                    otherAdapter?.notifyDataSetChanged()
                    selectedAdapter?.notifyDataSetChanged()
                }, requireContext())
        }
        otherTouchHelper?.attachToRecyclerView(null)
        otherTouchHelper = ItemTouchHelper(ItemTouchCallback(otherAdapter!!))
        otherTouchHelper!!.attachToRecyclerView(binding.secondList)

        (binding.secondList.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false);
        (binding.secondList.getItemAnimator() as SimpleItemAnimator).setAddDuration(0);
        (binding.secondList.getItemAnimator() as SimpleItemAnimator).setChangeDuration(0);
        (binding.secondList.getItemAnimator() as SimpleItemAnimator).setRemoveDuration(0);
        binding.secondList.setAdapter(otherAdapter)

        // Initialize the lists in the adapters.
        refreshAdapters() // ensure both RecyclerViews reflect your data
    }

    private fun saveChanges() {
        // Syncing first makes the comparison below see the latest edits made in the adapters.
        syncListsFromAdapters()

        if (
            selectedSnapshot == null ||
            selectedItems == null ||
            otherSnapshot == null ||
            otherItems == null
        ) {
            // Data not fetched from the glasses yet
            return
        }

        // Unchanged data does not reach the glasses; only an informational dialog is shown.
        if (
            selectedSnapshot == selectedItems &&
            otherSnapshot == otherItems
        ) {
            val dialog = AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.no_changes_title))
                .setMessage(getString(R.string.no_changes_message))
                .setPositiveButton(
                    getString(R.string.ok)
                ) { dialogInterface, _ -> dialogInterface?.dismiss() }
                .create()

            dialog.show()
            return
        }

        if (!isBluetoothReady()) {
            // Clearing the flag keeps a later, unrelated save from leaving the screen.
            exitAfterSave = false
            showConnectionError()
            return
        }

        // Keys are sent in adapter order, so reordering alone produces a different request.
        // Snapshots stay unchanged until the success response arrives.
        val selected = selectedAdapter!!.items.map { it.key }
        val other = otherAdapter!!.items.map { it.key }

        bluetoothService.sendMessage(MenuItemsSaveRequest(selected, other))
        loadingDialogFragment.showLoading(childFragmentManager)
    }

    private fun exitWithConfirm() {
        syncListsFromAdapters()

        // A prompt appears only when data has been fetched and either list differs from its
        // snapshot. Before the first response the screen is simply popped.
        if (
            selectedSnapshot != null &&
            selectedItems != null &&
            otherSnapshot != null &&
            (selectedSnapshot != selectedItems || otherSnapshot != otherItems)
        ) {
            // Data fetched from the glasses and changed
            confirmationDialogFragment.setPositiveCallback {
                // This callback leaves without saving; the edits are dropped along with the
                // fragment.
                findNavController()
                    .popBackStack()
                confirmationDialogFragment.dismiss()
            }
            confirmationDialogFragment.setNegativeCallback {
                // Leaving is deferred to onSaveSuccess, and happens only if the glasses report
                // success.
                exitAfterSave = true
                saveChanges()
                confirmationDialogFragment.dismiss()
            }
            confirmationDialogFragment.showWithButtonRes(
                childFragmentManager,
                R.string.unsaved_changes_title,
                R.string.unsaved_changes_message,
                R.string.save,
                R.string.discard
            )
        } else {
            findNavController()
                .popBackStack()
        }
    }

    private fun onSaveSuccess() {
        // The saved state becomes the new baseline, so leaving right after a save does not prompt.
        selectedSnapshot = selectedItems!!.toList()
        otherSnapshot = otherItems!!.toList()

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.save_success_title)
            .setMessage(R.string.save_success_message)
            .setPositiveButton(
                R.string.ok
            ) { dialogInterface, _ -> dialogInterface?.dismiss() }
            .create()
            .show()

        // Track the event
        val alreadyCollected = preferences.getBoolean(
            SharedPreferencesHelper.KEY.GLASSES_FAV_COLLECTED, false
        )
        // The preference flag limits the adoption event to the first successful save, across later
        // saves too.
        if (alreadyCollected.not()) {
            // Track the event
            mixpanel.track("Glasses_Favourites_Adoption")
            preferences.putBoolean(SharedPreferencesHelper.KEY.GLASSES_FAV_COLLECTED, true)
        }
        if (exitAfterSave) {
            // Cleared before popping so that the flag cannot trigger a second navigation.
            exitAfterSave = false
            findNavController()
                .popBackStack()
        }
    }
}
