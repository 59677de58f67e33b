/*
 * Shows the user's document library as a list followed by a placeholder footer, and lets the user
 * open, rename or delete an entry or start an import from a bottom sheet. Documents arrive through
 * the view model's LiveData in updateDocumentList, which caches them in the documents field, and
 * every row action uses its click position as an index into that cache. The loading state is shown
 * by showLoading and hideLoading, which toggle the injected ProgressHandler and the progress bar
 * together. Each import button registers a dismiss listener on MainActivity and then hides the
 * sheet.
 */
package com.cysarex.envisionai.capture.text.document.library

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.PopupMenu
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.capture.text.MIME_TYPES
import com.cysarex.envisionai.databinding.FragmentDocumentLibraryBinding
import app.common.ConsumableEvent
import app.library.LibraryAdapter
import app.library.LibraryItem
import app.library.PlaceholderAdapter
import listeners.ItemClickListener
import logging.AppLog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources2.DialogHelper
import app.resources2.LayoutIds2
import resources.MenuIds
import resources.StringIds
import app.resources2.ViewIds
import ui.ProgressHandler

class DocumentLibraryFragment :
    ViewBindingFragment<FragmentDocumentLibraryBinding>(
        LayoutIds2.fragmentDocumentLibrary,
        FragmentDocumentLibraryBinding::bind
    ) {
    private val viewModel: DocumentLibraryViewModel by viewModel()
    /**
     * Used only for its loading state: it is started in showLoading, and stopped in hideLoading
     * and onStop.
     */
    private val libraryRepository: ProgressHandler by inject()
    private val mixpanelWrapper: MixpanelWrapper by inject()
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Stays null until the first non-empty list arrives, and keeps the last non-empty list when a
     * later emission is empty or null, because updateDocumentList only assigns it in its non-empty
     * branch.
     */
    private var documents: List<LibraryItem>? = null
    private lateinit var libraryListAdapter: LibraryAdapter
    private lateinit var recyclerViewLayoutManager: LinearLayoutManager
    private lateinit var footerAdapter: PlaceholderAdapter
    private lateinit var dialogProvider: DialogHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, so the import and home items would do nothing.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuIds.documentLibrary, menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, not each time its view is torn down, so the
        // cached documents survive view recreation.
        viewModel.clearDocuments()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ViewIds.importDocument -> {
                // The import menu item opens the same sheet as the floating action button.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                true
            }

            android.R.id.home -> {
                navigateUp()
                true
            }

            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        // Stops the ProgressHandler whenever the fragment leaves the screen, even while a load is
        // still pending; the progress bar keeps its current visibility until hideLoading runs.
        libraryRepository.stopLoading()
        super.onStop()
        AppLog.log("DocumentLibraryFragment.onStop: ")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogProvider = DialogHelper(requireContext())
        // The callback is tied to viewLifecycleOwner, so it is removed with the view; because it
        // is created enabled, every back press while the view exists goes to navigateUp.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AppLog.log("DocumentLibraryFragment.handleOnBackPressed: ")
                    navigateUp()
                }
            }
        )

        // isHideable must be true, or the sheet could not be put into STATE_HIDDEN here or by the
        // collapse and import buttons.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.header.bottomSheet).apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }

        binding.actionButton.setOnClickListener { onExpandClick(it) }
        binding.header.importGlassesButton.setOnClickListener { onImportGlassesClick(it) }
        binding.header.importFileButton.setOnClickListener { onImportFileClick(it) }
        binding.header.importImageButton.setOnClickListener { onImportImageClick(it) }
        binding.header.collapseButton.setOnClickListener { onCollapseClick(it) }

        recyclerViewLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The first listener opens a row and the second shows its menu; the position both receive
        // is used directly as an index into documents.
        libraryListAdapter = LibraryAdapter(object : ItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                openDocument(position)
            }
        }, object : ItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                showItemMenu(v, position)
            }
        })
        footerAdapter = PlaceholderAdapter()
        // The footer adapter comes second, so it always renders after the document rows.
        val concatAdapter = ConcatAdapter(libraryListAdapter, footerAdapter)

        binding.recyclerView.run {
            layoutManager = recyclerViewLayoutManager
            adapter = concatAdapter
        }

        viewModel.documents.observe(viewLifecycleOwner) { updateDocumentList(it) }
        viewModel.syncState.observe(viewLifecycleOwner) { onLoadingChanged(it) }

        // The spinner is shown before the request, so it stays visible until the documents
        // observer calls hideLoading.
        loadDocuments()
    }

    private fun showItemMenu(view: View, position: Int) {
        PopupMenu(requireContext(), view).apply {
            menuInflater.inflate(MenuIds.documentItem, menu)
            setOnMenuItemClickListener {
                handleItemMenuClick(position, it)
            }
            show()
        }
    }

    private fun handleItemMenuClick(position: Int, item: MenuItem?): Boolean {
        // A null item yields a null itemId, which falls through to else and reports the click as
        // unhandled.
        return when (item?.itemId) {
            ViewIds.rename -> {
                renameDocument(position)
                true
            }

            ViewIds.delete -> {
                showDeleteConfirmation(position)
                true
            }

            else -> false
        }
    }

    private fun deleteDocument(position: Int) {
        documents?.let {
            // The id is read when the confirmation runs, so the position refers to whatever list
            // is cached at that moment.
            viewModel.deleteDocument(it[position].id)
        }
    }

    private fun expandBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun onExpandClick(view: View) {
        expandBottomSheet()
    }

    private fun hideLoading() {
        libraryRepository.stopLoading()
        binding.progressBar.visibility = View.GONE
    }

    private fun showLoading() {
        libraryRepository.startLoading()
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun renameDocument(position: Int) {
        documents?.let {
            val title = getString(StringIds.renameTitle)
            val hint = getString(StringIds.renameHint)
            val positiveLabel = getString(StringIds.renamePositive)
            val negativeLabel = getString(StringIds.renameNegative)

            // The callback reads documents again when the name is confirmed instead of using it,
            // so the id comes from the list cached at that time.
            dialogProvider.showFileNameDialog(
                title,
                hint,
                positiveLabel,
                negativeLabel,
                it[position].name,
                fileNameCallback = { newName ->
                    viewModel.renameDocument(documents!![position].id, newName)
                })
        }
    }

    private fun showDeleteConfirmation(position: Int) {
        // documents must be non-null here, because the non-null assertion throws otherwise.
        val message = getString(StringIds.deleteConfirmation, documents!![position].name)
        dialogProvider.showConfirmMessage(message = message, confirmationCallback = {
            deleteDocument(position)
        })
    }

    private fun loadDocuments() {
        showLoading()
        viewModel.loadDocuments()
    }

    private fun onImportGlassesClick(view: View) {
        (activity as MainActivity).setOnDismissListener {
            showLoading()
            val uid = FirebaseAuth.getInstance().currentUser?.uid
            // Requires a signed-in user, because the non-null assertion throws when currentUser is
            // null.
            viewModel.syncFromGlasses(uid!!)
            // The success event is sent as soon as the sync is requested, not when it finishes.
            mixpanelWrapper.trackWithProperty("Import From Glasses", "status", "success")
        }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun onImportFileClick(view: View) {
        (activity as MainActivity).setOnDismissListener {
            // Open file picker
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                val mimeTypes = arrayOf(
                    MIME_TYPES.PDF.type, MIME_TYPES.DOCX.type, MIME_TYPES.EPUB.type
                )
                AppLog.log("DocumentLibrary.onViewCreated: $mimeTypes")
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                type = "*/*"
            }
            // The picker is started on the activity, so its result with request code 1001 goes to
            // the activity rather than to this fragment.
            activity?.startActivityForResult(Intent.createChooser(intent, "Choose File"), 1001)
        }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun onImportImageClick(view: View) {
        (activity as MainActivity).setOnDismissListener {
            val intent = Intent().apply {
                type = "image/*"
                action = Intent.ACTION_PICK
            }
            // Image picks use request code 1002, so the activity can tell them apart from the file
            // picks that use 1001.
            activity?.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1002)
        }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun onCollapseClick(view: View) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun openDocument(position: Int) {
        // Nothing happens before a non-empty list has been cached.
        val docs = documents ?: return
        if (docs.isEmpty()) return
        mixpanelWrapper.track("Open from Library")
        findNavController().navigate(
            DocumentLibraryFragmentDirections.actionToDocumentReaderFragment(
                invocationSource = "app",
                readerMode = "LIBRARY",
                documentId = documents!![position].id
            )
        )
    }

    private fun updateDocumentList(documents: List<LibraryItem>?) {
        hideLoading()
        // An empty or null list shows the placeholder content and leaves both the adapter and the
        // cached documents unchanged.
        if (documents.isNullOrEmpty()) {
            binding.contentLayout.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.contentLayout.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            // The adapter receives a copy made by toList, and notifyDataSetChanged then rebinds
            // every row, because no finer change events are sent.
            libraryListAdapter.setItems(documents.toList())
            this@DocumentLibraryFragment.documents = documents
            libraryListAdapter.notifyDataSetChanged()
        }
    }

    private fun onLoadingChanged(isLoading: ConsumableEvent<Boolean>?) {
        // Acts only when getContentIfNotHandled yields a value; a null event or null content
        // leaves the loading indicator as it is.
        isLoading?.getContentIfNotHandled()?.let {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    private fun navigateUp() {
        // Shared by the toolbar home item and the back-press callback, so both leave the screen
        // the same way.
        findNavController().navigateUp()
    }
}
