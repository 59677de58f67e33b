/*
 * Binds a list of features to rows that show a name and a check box, and records which features
 * are ticked. allFeatures gives the rows and their order. selectedFeatures holds the ticked items
 * and is edited in place as boxes change, so whoever assigned that list sees the edits. Both lists
 * are plain properties, so after replacing them the caller must notify the adapter.
 */
package com.cysarex.glassessettings.ui.preferences.glasses_fav

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.cysarex.bluetooth_library.Item
import com.cysarex.glassessettings.databinding.FavouriteItemBinding
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class FavouriteListAdapter : RecyclerView.Adapter<FavouriteListAdapter.ItemViewHolder>() {

    var allFeatures: List<Item> = emptyList()
    var selectedFeatures: MutableList<Item> = mutableListOf()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.nameView.text = allFeatures[position].name
        // Detach the listener of a recycled holder so setting the state does not alter another item's selection
        holder.checkBox.setOnCheckedChangeListener(null)
        // The box state comes from equality-based membership, so a row whose item equals any entry
        // of selectedFeatures shows as ticked even if it is a different instance.
        holder.checkBox.isChecked = selectedFeatures.contains(allFeatures[position])
        // The lambda captures the position from this bind, so a tick edits the item that sat at
        // that index when the row was last bound.
        holder.checkBox.onCheckedChange { buttonView, isChecked ->
            if (isChecked) selectedFeatures.add(allFeatures[position]) else selectedFeatures.remove(allFeatures[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding: FavouriteItemBinding = FavouriteItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int = allFeatures.size

    inner class ItemViewHolder(binding: FavouriteItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val nameView: TextView = binding.tvName
        val checkBox: MaterialCheckBox = binding.cb
    }
}
