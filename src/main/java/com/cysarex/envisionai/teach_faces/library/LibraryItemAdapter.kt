/*
 * Shows a list of label strings in a RecyclerView, one row per label. Tapping a row's label
 * toggles a fading delete button, and tapping that button while it is shown hands the row's string
 * to the adapter's callback. For each position the adapter decides whether the row is the last one
 * and passes that flag and a delete lambda to the holder's bind. Bind then resets the row's toggle
 * state, listeners and animation before it shows the label.
 */
package com.cysarex.envisionai.teach_faces.library

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.envisionai.R
import com.cysarex.envisionai.teach_faces.databinding.ItemLibraryBinding

class LibraryItemAdapter(
    private val libraryItemList: ArrayList<String>,
    private val onClickListener: (String) -> Unit
) : RecyclerView.Adapter<LibraryItemAdapter.LibraryItemViewHolder>() {
    class LibraryItemViewHolder(binding: ItemLibraryBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Assigned on every bind, so it is set before any delete tap can reach
         * onDeleteButtonPressed; it calls back into the adapter with the bound row's string.
         */
        private lateinit var onDeleteButtonClicked: () -> Unit

        private val labelView = binding.itemLibraryLabel
        private val deleteButton = binding.buttonDelete
        private val separatorView = binding.itemLibrarySeparator

        private var deleteVisible = false

        private fun onLabelClicked(view: View) {
            if (!deleteVisible) {
                showDeleteButton()
            } else {
                hideDeleteButton()
            }
        }

        private fun hideDeleteButton() {
            val fadeOutAnim = AnimationUtils.loadAnimation(itemView.context, R.anim.fade_out).apply {
                duration = 500L
            }
            deleteVisible = false
            // Swapping in the no-op listener before hiding means a tap on the button while it is
            // hidden does nothing.
            deleteButton.setOnClickListener { onHiddenButtonClicked(it) }
            deleteButton.startAnimation(fadeOutAnim)
            deleteButton.visibility = View.INVISIBLE
        }

        private fun onHiddenButtonClicked(view: View) {
            // do nothing
        }

        // The last item in the list hides its separator.
        private fun setSeparatorVisible(visible: Boolean) {
            separatorView.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        }


        private fun showDeleteButton() {
            val fadeInAnim = AnimationUtils.loadAnimation(itemView.context, R.anim.fade_in).apply {
                duration = 500L
            }
            deleteButton.startAnimation(fadeInAnim)
            deleteButton.visibility = View.VISIBLE
            deleteVisible = true
            // Only while the button is shown does it carry the listener that reaches the delete
            // callback.
            deleteButton.setOnClickListener { onDeleteButtonPressed(it) }
        }


        private fun onDeleteButtonPressed(view: View) {
            onDeleteButtonClicked()
        }

        fun bind(
            itemLabel: String,
            visible: Boolean,
            delete: () -> Unit,
        ) {
            onDeleteButtonClicked = delete
            // Holders are recycled, so a row that last showed its delete button for another label
            // is reset to hidden, given a no-op listener and has any running fade stopped.
            deleteVisible = false
            deleteButton.clearAnimation()
            deleteButton.visibility = View.INVISIBLE
            deleteButton.setOnClickListener { onHiddenButtonClicked(it) }
            // Underscores show as spaces, so "Some_Label" reads "Some Label"; the delete callback
            // still receives the unchanged string.
            labelView.text = itemLabel.replace("_", " ")
            setSeparatorVisible(visible)
            labelView.setOnClickListener { onLabelClicked(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryItemViewHolder {
        return LibraryItemViewHolder(
            ItemLibraryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount() = libraryItemList.size

    override fun onBindViewHolder(holder: LibraryItemViewHolder, position: Int) {
        // True only for the last position: with three labels, position 2 gives 3 == 3.
        if (libraryItemList.size == position + 1) {
            holder.bind(libraryItemList[position], true) { onClickListener(libraryItemList[position]) }
        } else {
            holder.bind(libraryItemList[position], false) { onClickListener(libraryItemList[position]) }
        }
    }
}
