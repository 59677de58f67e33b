/*
 * Shows the favourites list held by the connected glasses, lets the user reorder and pick items,
 * and sends the chosen keys back over Bluetooth. A load starts from onStart while loadPending is
 * set, or on each READY status. A FAVOURITES_RESPONSE fills allItems, selectedItems and the
 * savedSelection baseline, then builds the list. A "favourite_list" fragment result instead takes
 * both lists from the shared view model. Before any compare or save, syncSelection copies the
 * adapter's items back into selectedItems. The back, home and save paths all compare that list
 * with savedSelection to decide whether anything changed.
 */
package com.cysarex.glassessettings.ui.preferences.glasses_fav

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cysarex.bluetooth_library.Actions
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.bluetooth_library.FavouritesRequest
import com.cysarex.bluetooth_library.FavouritesResponse
import com.cysarex.bluetooth_library.FavouritesSaveRequest
import com.cysarex.bluetooth_library.FavouritesSaveResponse
import com.cysarex.bluetooth_library.Item
import com.cysarex.bluetooth_library.MessageData
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.Timeout
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentFavoritesBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.util.Locale

/**
 * Receives glasses messages through onResponseChanged and link states through onStatusChanged,
 * both from BaseGlassesFragment.
 */
class FavouritesFragment :
    BaseGlassesFragment<FragmentFavoritesBinding>(R.layout.fragment_favorites, FragmentFavoritesBinding::bind) {

    private val viewModel: FavouritesViewModel by sharedViewModel()

    private var allItems: List<Item>? = null
    /**
     * Chosen items in display order; kept as one mutable list that syncSelection refills in place.
     */
    private var selectedItems: MutableList<Item>? = null
    /**
     * Snapshot of the last loaded or saved selection, compared with == so element order counts as
     * a change.
     */
    private var savedSelection: List<Item>? = null
    /**
     * True from onCreate until a request is sent or a "favourite_list" result arrives; onStart
     * sends a request only while it is still true.
     */
    private var loadPending = false
    private var adapter: FavouritesAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    private val mixpanel: MixpanelWrapper by inject()
    private val sharedPreferences: SharedPreferencesHelper by inject()

    // Whether to leave the screen once a save started from the back confirmation succeeds
    private var finishAfterSave: Boolean = false

    /**
     * Its callback re-sends the favourites request; the DISCONNECTED and NOT_FOUND states cancel
     * it.
     */
    private val connectionTimeout = Timeout(10000, { requestFavourites() })

    /**
     * Enabled from the start so every system back goes through handleBack and its unsaved-changes
     * check.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.d("FavouritesFragment.handleOnBackPressed: ")
            handleBack()
        }
    }

    /**
     * OnResponseChanged Observer
     */
    override fun onResponseChanged(data: MessageData) {
        when (data.action) {
            Actions.FETCHING -> {
                Timber.d("FavouritesFragment.onResponseChanged: FETCHING")
            }

            Actions.FAVOURITES_RESPONSE -> {
                val msg = data as FavouritesResponse
                Timber.d("FavouritesFragment.onResponseChanged: FAVOURITES_RESPONSE $msg")
                // Example: keys [b, a] with allItems [a, b, c] gives selectedItems [a, b], because
                // the order comes from allItems, not from keys.
                val keys = msg.selectedItems
                allItems = msg.allItems
                selectedItems =
                    allItems!!.filter { keys.contains(it.key) }.toMutableList()
                // A separate copy, so later in-place edits to selectedItems cannot change the
                // baseline.
                savedSelection = selectedItems!!.toList()   // keep a pristine copy
                if (loadingDialog.isVisible) {
                    loadingDialog.dismiss()
                }
                setupRecyclerView()
            }

            Actions.FAVOURITES_SAVE_RESPONSE -> {
                if (loadingDialog.isVisible) {
                    loadingDialog.dismiss()
                }
                val msg = data as FavouritesSaveResponse
                Timber.d("FavouritesFragment.onResponseChanged: FAVOURITES_SAVE_RESPONSE $msg")
                if (msg.status) {
                    onSaveSucceeded()
                } else {
                    // Cleared on failure so a later save from the menu does not close the screen.
                    finishAfterSave = false
                    Toast.makeText(requireActivity(), R.string.favourites_save_failed, Toast.LENGTH_SHORT).show()
                }
            }

            else -> {}
        }
    }

    override fun onStatusChanged(status: BluetoothServerService.ConnectionState) {
        Timber.d("FavouritesFragment.onStatusChanged: $status")
        when (status) {
            BluetoothServerService.ConnectionState.DEVICE_FOUND -> {
                // Only connects here; the favourites request waits for READY.
                bluetoothService().connect()
            }

            BluetoothServerService.ConnectionState.DISCONNECTED -> {
                if (loadingDialog.isVisible) {
                    loadingDialog.dismiss()
                }
                // The error dialog's OK pops back, so the user leaves the screen after any lost or
                // missing link.
                showBluetoothError()
                connectionTimeout.cancel()
            }

            BluetoothServerService.ConnectionState.NOT_FOUND -> {
                if (loadingDialog.isVisible) {
                    loadingDialog.dismiss()
                }
                showBluetoothError()
                connectionTimeout.cancel()
            }

            BluetoothServerService.ConnectionState.READY -> {
                // Each READY sends a fresh request and shows the loading dialog again.
                requestFavourites()
            }

            else -> Unit
        }
    }

    /**
     * Lifecycle methods
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the save menu item and for home to reach onOptionsItemSelected.
        setHasOptionsMenu(true)
        loadPending = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.favourites_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                saveFavourites()
                true
            }

            android.R.id.home -> {
                // Home uses the same unsaved-changes check as system back.
                handleBack(); true
            }

            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps a repeated onResume from registering the callback twice; the view
        // lifecycle owner also drops it when the view is destroyed.
        backCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backCallback
        )
    }

    override fun onStart() {
        super.onStart()
        // The result bundle is ignored; it only switches the screen to the view model's lists, and
        // savedSelection keeps its earlier value.
        setFragmentResultListener("favourite_list") { _, _ ->
            loadPending = false
            viewModel.allItems.observe(viewLifecycleOwner) { allItems = it }
            viewModel.selectedItems.observe(viewLifecycleOwner) { list ->
                selectedItems = list
                // Every new selectedItems value from the view model rebuilds the list.
                setupRecyclerView()
            }
        }
        if (loadPending) {
            requestFavourites()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.applyButton.setOnClickListener { onApplyClicked(it) }
    }

    override fun onDestroy() {
        // Cleared here because onStart registers the listener again on every start.
        clearFragmentResultListener("favourite_list")
        super.onDestroy()
    }

    /**
     * Helper methods
     */

    // Save items to the ViewModel
    private fun onApplyClicked(view: View) {
        // Does nothing until favourites are loaded.
        if (allItems == null || selectedItems == null) return
        syncSelection()                     // pick up any reorder/select state
        // Stores the lists in the shared view model only; no save request goes to the glasses on
        // this path.
        viewModel.saveSelection(allItems!!, selectedItems!!)
        findNavController().navigate(R.id.action_done)
    }

    // Request favourites from the server
    private fun requestFavourites() {
        bluetoothService()
            .sendMessage(FavouritesRequest(Locale.getDefault().language, Locale.getDefault().country))
        loadingDialog.show(childFragmentManager)
        loadPending = false
    }

    private fun showBluetoothError() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.bluetooth_error_title))
            .setMessage(getString(R.string.bluetooth_error_message))
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog?.dismiss()
                // Pops back so the user does not stay on a screen with no data.
                findNavController().popBackStack()
            }
            .create()
            .show()
    }

    /* ---------- Recycler-view helpers ---------- */

    private fun refreshAdapter() {
        // Rebuilds the adapter's list from selectedItems and redraws every row.
        adapter!!.items.clear()
        adapter!!.items.addAll(selectedItems!!)
        adapter!!.notifyDataSetChanged()
    }

    private fun syncSelection() {
        // nothing to sync until the favourites have been loaded
        if (selectedItems == null || adapter == null) return
        // Treats the adapter's list, which dragging and selecting change, as the source of truth;
        // clear plus addAll keeps the same list object.
        selectedItems!!.clear()
        selectedItems!!.addAll(adapter!!.items)
    }

    private fun setupRecyclerView() {
        if (adapter == null) {
            // Create the adapter with a lookup of view holders by adapter position
            adapter = FavouritesAdapter { position ->
                binding.recyclerView.findViewHolderForAdapterPosition(position)
                        as? FavouritesAdapter.ViewHolder
            }
        }

        // Detaches any earlier helper so repeated setup does not stack drag handlers on the view.
        itemTouchHelper?.attachToRecyclerView(null)
        val callback = ItemTouchHelperCallback(adapter!!)
        itemTouchHelper = ItemTouchHelper(callback).apply {
            attachToRecyclerView(binding.recyclerView)
        }

        (binding.recyclerView.itemAnimator as SimpleItemAnimator).apply {
            // Turns off change and timing animations so rows redraw at once after a drag or a full
            // refresh.
            supportsChangeAnimations = false
            addDuration = 0
            changeDuration = 0
            removeDuration = 0
        }

        binding.recyclerView.adapter = adapter
        refreshAdapter()
    }

    private fun onSaveSucceeded() {
        // The saved list becomes the new baseline, so back no longer asks about these changes.
        savedSelection = selectedItems!!.toList()   // new baseline
        Toast.makeText(requireActivity(), R.string.favourites_saved, Toast.LENGTH_SHORT).show()

        // track “first time” adoption
        val flag = SharedPreferencesHelper.KEY.GLASSES_FAV_COLLECTED
        // The flag makes the adoption event fire only on the first successful save stored in
        // preferences.
        if (!sharedPreferences.get(flag, false)) {
            mixpanel.track("Glasses_Favourites_Adoption")
            sharedPreferences.set(flag, true)
        }

        // Set only by the save choice in the back confirmation; reset before popping so it cannot
        // fire twice.
        if (finishAfterSave) {
            finishAfterSave = false
            findNavController().popBackStack()
        }
    }

    private fun handleBack() {
        // Sync first, or a drag not yet copied into selectedItems would be missed by the compare.
        syncSelection()  // capture items-order && selection

        // With no baseline, no selection, or no change, back leaves at once.
        if (savedSelection == null || selectedItems == null ||
            savedSelection == selectedItems
        ) {
            findNavController().popBackStack(); return
        }

        // -- something changed --
        val dialog = confirmationDialog.apply {
            // Listeners are set again on each back press because the dialog object comes from the
            // base fragment.
            setOnDiscardListener {
                this@FavouritesFragment.findNavController().popBackStack()
                dismiss()
            }
            setOnSaveListener {
                // The pop happens later in onSaveSucceeded, and only if the glasses report
                // success.
                finishAfterSave = true
                saveFavourites()
                dismiss()
            }
        }
        dialog.show(
            childFragmentManager,
            R.string.save_changes_title,
            R.string.save_changes_message,
            R.string.save,
            R.string.discard
        )
    }

    private fun saveFavourites() {
        syncSelection()  // capture items-order && selection

        // Before any load there is nothing to send.
        if (savedSelection == null || selectedItems == null) return

        // -- No changes: discard?
        if (savedSelection == selectedItems) {
            // No changes
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.discard_changes_title))
                .setMessage(getString(R.string.discard_changes_message))
                .setPositiveButton(getString(R.string.ok), DismissListener())
                .create()
                .show()
            return
        }

        if (isBluetoothConnected()) {
            // Keys go in display order, so a pure reorder also counts as a change to send.
            val keys = selectedItems!!.map { it.key }
            bluetoothService().sendMessage(FavouritesSaveRequest(keys, false))
            loadingDialog.show(childFragmentManager)
        } else {
            showBluetoothError()
        }
    }

    /**
     * Closes the info dialog without any other action.
     */
    private class DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    companion object
}
