/*
 * Room database with one entity, FavObject, at schema version 1, reached through objectDao; no
 * schema is exported.
 */
package com.cysarex.envisionai.scan_find.objs.db

import androidx.room.Database
import androidx.room.RoomDatabase
import favobjects.FavObjectDao
import favorites.FavObject

@Database(entities = [FavObject::class], version = 1, exportSchema = false)
abstract class FavObjectsDatabase : RoomDatabase() {

    abstract val objectDao: FavObjectDao
    companion object
}
