/*
 * Lists the allies of an AllyPojo, one row per friend. setPojo stores the answer, the friend count
 * sizes the list, and each bind fills a row's text and Remove button from the friend at that
 * position.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.ui.settings.ally.network.AllyPojo

/** The user's allies, a row each (name, e-mail, Remove); [onRemoveClick] gets the Remove button and the row's position. */
class AllyAdapter(private val onRemoveClick: (View, Int) -> Unit) : RecyclerView.Adapter<AllyAdapter.AllyViewHolder>() {
    /**
     * Null until setPojo is called. With no pojo the list has zero rows, so the !! in
     * onBindViewHolder is not reached.
     */
    private var pojo: AllyPojo? = null

    fun setPojo(pojo: AllyPojo) {
        this.pojo = pojo
    }

    override fun getItemCount(): Int = pojo?.friends?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AllyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ally, parent, false))

    override fun onBindViewHolder(holder: AllyViewHolder, position: Int) {
        val friend = pojo!!.friends[position]
        // Without a display name, the e-mail fills both lines and the Remove button's spoken
        // label.
        val name = friend.displayname ?: friend.email
        holder.name.text = name
        holder.email.text = friend.email
        holder.remove.contentDescription = holder.itemView.context.getString(R.string.remove_ally_named, name)
        holder.remove.setOnClickListener { onRemoveClick(it, holder.bindingAdapterPosition) }
    }

    class AllyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.allyName)
        val email: TextView = view.findViewById(R.id.allyEmail)
        val remove: View = view.findViewById(R.id.allyRemove)
    }
}
