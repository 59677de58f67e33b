/*
 * Shows one checkbox row per item and keeps the user's picks in selectedItems. Because each bind
 * derives the checkbox state from that list, picks survive scrolling and row recycling. Callers
 * set items, can preset selectedItems and read it back. Matching relies on Item equality through
 * contains and remove.
 */
package com.cysarex.glassessettings.ui.settings.glasses_fav

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.cysarex.bluetooth_library.Item
import databinding.ItemFavouriteBinding
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class FavouriteListAdapter : RecyclerView.Adapter<FavouriteListAdapter.FavouriteViewHolder>() {

    /**
     * Has no setter logic, so after replacing it the caller must notify the adapter.
     */
    var items: List<Item> = listOf()
    /**
     * Its order is the order in which items were checked, not their order in items.
     */
    var selectedItems: MutableList<Item> = mutableListOf()

    inner class FavouriteViewHolder(binding: ItemFavouriteBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val nameView: TextView = binding.tvName
        val checkBox: MaterialCheckBox = binding.cb
    }

    override fun onBindViewHolder(holder: FavouriteViewHolder, position: Int) {
        val app = items[position]
        holder.nameView.text = app.name
        // Drop the listener of a recycled row so setting the state does not change the previous item's selection
        holder.checkBox.setOnCheckedChangeListener(null)
        // For example, if selectedItems holds the item at position 2, binding position 2 shows it
        // checked.
        holder.checkBox.isChecked = selectedItems.contains(app)
        holder.checkBox.onCheckedChange { _, isChecked ->
            if (isChecked) {
                // The listener fires only when the state changes, so one check adds the item once.
                selectedItems.add(items[position])
            } else {
                selectedItems.remove(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouriteViewHolder {
        val binding = ItemFavouriteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FavouriteViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
