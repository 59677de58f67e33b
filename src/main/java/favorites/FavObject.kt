package favorites

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A favourite object of the object list: one row of fav_obj_table, keyed by the object's name. */
@Entity(tableName = "fav_obj_table")
data class FavObject(@PrimaryKey val name: String)
