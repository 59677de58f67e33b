package itemtouch

/** A list whose rows the user drags to reorder: moves the item at [fromPosition] to [toPosition]. */
interface ItemTouchAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
