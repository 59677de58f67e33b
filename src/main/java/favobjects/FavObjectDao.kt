package favobjects

import favorites.FavObject

/** Reads and writes fav_obj_table; all calls suspend. */
interface FavObjectDao {
    suspend fun insert(favObject: FavObject)

    suspend fun getAll(): List<FavObject>

    suspend fun delete(favObject: FavObject)
}
