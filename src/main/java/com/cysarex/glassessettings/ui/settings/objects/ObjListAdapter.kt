/*
 * RecyclerView adapter that draws a flat list mixing section headers and object rows, with a
 * favourite icon on each object row. getItemViewType maps HEADER to 0 and both item kinds to 1,
 * and onCreateViewHolder inflates the matching layout for that number. onBindViewHolder hands each
 * row to its holder's bind, which reads the adapter's current items by position. setItems swaps
 * the whole list and redraws every row. A tap on the favourite icon calls onClickFav with the
 * bound position, while clickListener is passed on to ClickableViewHolder.
 */
package com.cysarex.glassessettings.ui.settings.objects

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import recycler.ClickableViewHolder
import listeners.ItemClickListener
import res.DrawableIds
import res.LayoutIds
import res.StringIds
import res.ViewIds

class ObjListAdapter(
    val context: Context,
    private val clickListener: ItemClickListener,
    val onClickFav: (position: Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holders index straight into this list, so positions must match the last list given to
     * setItems.
     */
    private var items: List<ObjItemPojo> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: ObjItemViewHolder
        // These numbers must match getItemViewType; any other value throws.
        when (viewType) {
            0 -> {
                val view: View =
                    LayoutInflater.from(context).inflate(LayoutIds.headerLayout, parent, false)
                holder = HeaderViewHolder(view, clickListener)
            }
            1 -> {
                val view: View =
                    LayoutInflater.from(context).inflate(LayoutIds.itemLayout, parent, false)
                holder = ItemViewHolder(view, clickListener, onClickFav)
            }
            else -> throw IllegalArgumentException("")
        }
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Example: [header, item, fav] gives types 0, 1, 1, so favourites reuse the item layout
        // and differ only in how bind draws the icon.
        return when (items[position].type) {
            ObjItemPojo.Type.HEADER -> 0
            else -> 1

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ObjItemViewHolder subclasses.
        bindHolder(holder as ObjItemViewHolder, position)
    }

    fun bindHolder(holder: ObjItemViewHolder, position: Int) {
        holder.bind(position)
    }

    fun setItems(allObjList: List<ObjItemPojo>) {
        // The list is kept by reference, not copied, so later edits to the caller's list show up
        // on the next bind.
        items = allObjList
        // There is no diffing, so every visible row is rebound after each update.
        notifyDataSetChanged()
    }

    abstract class ObjItemViewHolder constructor(
        itemView: View,
        clickListener: ItemClickListener
    ) : ClickableViewHolder(itemView, clickListener) {

        abstract fun bind(position: Int)
    }

    private inner class ItemViewHolder constructor(
        itemView: View,
        clickListener: ItemClickListener,
        onClickFav: (position: Int) -> Unit
    ) :
        ObjItemViewHolder(itemView, clickListener) {

        private var titleView: TextView = itemView.findViewById(ViewIds.itemTitle)
        private var favIcon: ImageView = itemView.findViewById(ViewIds.favIcon)

        /**
         * The icon and its accessibility text are both chosen from the row type, so a favourite
         * shows the remove action and a plain item shows the add action.
         */
        override fun bind(position: Int) {
            titleView.text = items[position].name

            if (items[position].type == ObjItemPojo.Type.ITEM_FAV) {
                favIcon.setImageResource(DrawableIds.iconFav)
                favIcon.contentDescription = context.getString(StringIds.removeFavorite)
            } else {
                favIcon.setImageResource(DrawableIds.iconNotFav)
                favIcon.contentDescription = context.getString(StringIds.addFavorite)
            }
            // Uses the adapter's callback, not the constructor argument
            favIcon.setOnClickListener {
                // The position is captured at bind time, and it stays current because setItems
                // rebinds every row.
                onClickFav(position)
            }
        }
    }

    private inner class HeaderViewHolder constructor(itemView: View, clickListener: ItemClickListener) :
        ObjItemViewHolder(itemView, clickListener) {

        private var titleView: TextView = itemView.findViewById(ViewIds.headerTitle)

        override fun bind(position: Int) {
            titleView.text = items[position].name
        }
    }

    companion object
}
