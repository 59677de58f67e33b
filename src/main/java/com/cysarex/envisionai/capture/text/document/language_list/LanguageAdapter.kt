/*
 * Shows language rows as checkable text views. setItems replaces the whole list and redraws it,
 * each row shows its item's name and selected flag, and a click hands the caller the row's view
 * and current position.
 */
package com.cysarex.envisionai.capture.text.document.language_list

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/** A row of the translation language list: its name, code and whether it is the chosen one. */
data class LanguageItem(val name: String, val code: String, var selected: Boolean = false)

/** The translation language list's rows, each checked when selected. */
class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.Row>() {
    private var items: List<LanguageItem> = emptyList()
    /**
     * Starts as a no-op, so clicks before a listener is set do nothing.
     */
    private var onItemClick: (View, Int) -> Unit = { _, _ -> }

    class Row(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    fun setItems(newItems: List<LanguageItem>) {
        /**
         * The caller's list is kept as given and redrawn in full, so changed selected flags show
         * only after another setItems call.
         */
        items = newItems
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val view = CheckedTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // setPadding takes pixels, so this spacing does not scale with screen density.
            setPadding(32, 32, 32, 32)
        }
        return Row(view)
    }

    override fun onBindViewHolder(holder: Row, position: Int) {
        holder.view.text = items[position].name
        holder.view.isChecked = items[position].selected
        // The position is read when the click happens, not at bind time, so shifted rows report
        // where they are now, or NO_POSITION once unbound.
        holder.view.setOnClickListener { onItemClick(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
