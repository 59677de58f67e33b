package languagelist

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.language.LanguagePojo

/**
 * The picker's rows: each language as "local name (English name)", checked when selected. The
 * items list is the one shown, which may be a filtered part of the whole list.
 */
class LanguageListAdapter : RecyclerView.Adapter<LanguageListAdapter.Row>() {
    val items: MutableList<LanguagePojo> = mutableListOf()
    private var onItemClick: (View, Int) -> Unit = { _, _ -> }

    class Row(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    fun setItems(newItems: MutableList<LanguagePojo>) {
        items.clear()
        items.addAll(newItems)
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val view = CheckedTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(32, 32, 32, 32)
        }
        return Row(view)
    }

    override fun onBindViewHolder(holder: Row, position: Int) {
        val language = items[position]
        holder.view.text = "${language.localName} (${language.name})"
        holder.view.isChecked = language.isSelected
        holder.view.setOnClickListener { onItemClick(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
