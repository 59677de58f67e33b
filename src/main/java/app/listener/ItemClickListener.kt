package app.listener

import android.view.View

/** A list row was clicked: the row's view and its position in the adapter's list. */
fun interface ItemClickListener {
    fun onItemClick(view: View, position: Int)
}
