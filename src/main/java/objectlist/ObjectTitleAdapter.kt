/*
 * Supplies a single clickable text row from a plain string rather than a resource id, and forwards
 * taps to onClick with the view and the row's adapter position.
 */
package objectlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.envisionai.R

/** One row with the given text that reports taps to onClick. */
class ObjectTitleAdapter(
    private val text: String,
    private val onClick: (View, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_object_title, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * There is only one row, so onClick receives 0, or NO_POSITION if the row is being removed.
     */
    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.titleText).apply {
            // The label is needed because inside apply a bare text refers to the TextView's own
            // property.
            text = this@ObjectTitleAdapter.text
            setOnClickListener { onClick(it, holder.bindingAdapterPosition) }
        }
    }
}
