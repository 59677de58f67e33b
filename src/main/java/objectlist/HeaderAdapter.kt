/*
 * Supplies a single heading row: onCreateViewHolder inflates the title layout, and
 * onBindViewHolder writes the string resource into its titleText view.
 */
package objectlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.envisionai.R

/** One heading row with the given text. */
class HeaderAdapter(@StringRes private val title: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_object_title, parent, false)
        // The holder has no fields of its own, so an anonymous subclass of the abstract ViewHolder
        // is enough, and the text view is looked up at bind time.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.titleText).apply {
            setText(title)
            // ObjectTitleAdapter inflates the same item_object_title layout, and its
            // setOnClickListener makes the view clickable; here clicking is turned off so the
            // heading takes no taps.
            isClickable = false
        }
    }
}
