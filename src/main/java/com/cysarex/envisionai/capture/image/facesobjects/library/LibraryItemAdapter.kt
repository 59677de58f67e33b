package com.cysarex.envisionai.capture.image.facesobjects.library

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.envisionai.R
import com.cysarex.envisionai.ViewIds

/**
 * Adapter for a scrollable list of the library of trained faces
 *
 * @param libraryItemList the list of Face Names
 * @param collectionsManager receives the requests to delete faces
 *
 */
class LibraryItemAdapter(private val libraryItemList: ArrayList<String>, private val collectionsManager: FaceLibraryPresenter) : RecyclerView.Adapter<LibraryItemAdapter.ViewHolder>() {

    /**
     * Each holder keeps its own delete-button toggle state, flipped by tapping the label.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val label = itemView.findViewById<TextView>(ViewIds.item_library_label)
        private val deleteButton = itemView.findViewById<Button>(ViewIds.button_delete)
        private val separator = itemView.findViewById<View>(ViewIds.item_library_separator)

        private var deleteButtonShown = false
        private lateinit var onDeleteButtonClicked: () -> Unit

        fun bind(itemLabel: String, isLast: Boolean, delete: () -> Unit) {
            // Replaced on every bind, and the button listener calls through this field, so a
            // recycled holder deletes the item it currently shows.
            onDeleteButtonClicked = delete
            // Underscores are shown as spaces, e.g. "Ann_Lee" becomes "Ann Lee"; deleteFaceLabel
            // turns the spaces back into underscores.
            label.text = itemLabel.replace("_", " ")
            hideSeparator(isLast)
            label.setOnClickListener {
                if (deleteButtonShown) hideDeleteButton() else showDeleteButton()
            }
        }

        /**
         * Hide the separator if this is the last item in the list
         *
         * @param isLast a boolean if this item is the last item in [LibraryItemAdapter]
         */
        private fun hideSeparator(isLast: Boolean) {
            // INVISIBLE rather than GONE, so the row keeps its height.
            separator.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
        }

        private fun showDeleteButton() {
            val slideInAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.slide_in)
            // 500 ms replaces whatever duration the animation resource sets.
            slideInAnimation.duration = 500

            deleteButton.startAnimation(slideInAnimation)
            deleteButton.visibility = View.VISIBLE
            deleteButtonShown = true

            // The delete action is only attached while the button is shown.
            deleteButton.setOnClickListener {
                this.onDeleteButtonClicked()
            }
        }

        private fun hideDeleteButton() {
            val slideOutAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.slide_out)
            slideOutAnimation.duration = 500

            // A view with a running animation still gets touches while INVISIBLE, so the no-op
            // listener goes in first and a tap during the 500 ms slide-out deletes nothing.
            deleteButtonShown = false
            deleteButton.setOnClickListener(NoOpClickListener)
            deleteButton.startAnimation(slideOutAnimation)
            deleteButton.visibility = View.INVISIBLE
        }

        /**
         * Stateless, so one shared instance serves every holder.
         */
        private object NoOpClickListener : View.OnClickListener {
            override fun onClick(view: View?) {
            }
        }
    }

    /**
     * @param item string name of Face to delete.
     * Ask the collections manager to delete the faces with this label
     */
    private fun deleteFaceLabel(item: String) {
        // Turns the displayed label back into the stored form, e.g. "Ann Lee" becomes "Ann_Lee".
        collectionsManager.deleteFaces(item.replace(" ", "_"))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_library, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return libraryItemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the final position counts as last, e.g. position 2 of 3 items.
        holder.bind(libraryItemList[position], libraryItemList.size == position + 1) {
            // The list is read at click time, at the position captured when the holder was bound.
            deleteFaceLabel(libraryItemList[position])
        }
    }
}
