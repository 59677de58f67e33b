/*
 * Binds each ObjectItemPojo's name and favourite state to a row and wires the two views to
 * separate listeners. Each listener gets the tapped view and the row's adapter position, which the
 * caller uses to index items.
 */
package objectlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.envisionai.R
import listeners.ItemClickListener

/**
 * Rows of objects: tapping the name selects the object, the check box adds or removes it as a
 * favourite. The list given to setItems is kept as is; the caller notifies changes.
 */
class ObjectListAdapter(
    private val selectListener: ItemClickListener,
    private val toggleListener: ItemClickListener
) : RecyclerView.Adapter<ObjectListAdapter.ItemViewHolder>() {

    var items: MutableList<ObjectItemPojo> = mutableListOf()
        /**
         * The setter is renamed on the JVM because the generated setItems(MutableList) would clash
         * with the setItems function below, which has the same name and parameter type.
         */
        @JvmName("assignItems") private set

    fun setItems(list: MutableList<ObjectItemPojo>) {
        items = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_object, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        holder.name.text = item.name
        holder.favourite.isChecked = item.isSelected
        // The description follows the current state. For an item with isSelected true it is the
        // remove string with the item's name as its format argument, and otherwise the add string.
        holder.favourite.contentDescription = context.getString(
            if (item.isSelected) R.string.remove_favourite_object else R.string.add_favourite_object,
            item.name
        )
        // The position is read when the tap happens, not captured at bind time, so a row that
        // moved still reports its current index. While the row is being removed this value is
        // NO_POSITION (-1).
        holder.name.setOnClickListener { selectListener.onItemClick(it, holder.bindingAdapterPosition) }
        holder.favourite.setOnClickListener { toggleListener.onItemClick(it, holder.bindingAdapterPosition) }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.objectName)
        val favourite: CheckBox = view.findViewById(R.id.favouriteToggle)
    }
}
