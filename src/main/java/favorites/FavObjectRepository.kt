package favorites

import android.content.Context
import androidx.room.Room
import com.cysarex.envisionai.scan_find.objs.db.FavObjectsDatabase

/** The favourite objects, kept in the Room database over the file fav_objects_db. */
class FavObjectRepository(context: Context) {
    private val dao = Room.databaseBuilder(context, FavObjectsDatabase::class.java, "fav_objects_db")
        .build()
        .objectDao

    suspend fun add(favObject: FavObject) = dao.insert(favObject)

    suspend fun getAll(): List<FavObject> = dao.getAll()

    suspend fun remove(favObject: FavObject) = dao.delete(favObject)
}
