package objectlist

/** A row of the object list: the object's name and whether it is a favourite. */
data class ObjectItemPojo(val name: String, var isSelected: Boolean)
