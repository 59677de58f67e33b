package listeners

import android.view.View

/** A click on a list row: the view clicked and the row's position in its adapter. */
fun interface ItemClickListener {
    fun onItemClick(view: View, position: Int)
}
