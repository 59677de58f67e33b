package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import listeners.ItemClickListener

/**
 * A row holder whose taps on the row go to the listener with the row's current position (the
 * objects list's holders extend it).
 */
open class ClickableViewHolder(itemView: View, private val clickListener: ItemClickListener) :
    RecyclerView.ViewHolder(itemView) {
    init {
        itemView.setOnClickListener { view ->
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) clickListener.onItemClick(view, position)
        }
    }
}
