/*
 * Persists a set of names in one SQLite table, fav_obj_table, where the name itself is the primary
 * key, so a name can appear only once. createOpenHelper builds a RoomOpenHelper at schema version
 * 1 whose delegate creates, drops, validates and opens that table. onOpen stores the database and
 * starts change tracking before any user callbacks run. getObjectDao then returns one shared,
 * lazily created DAO, and clearAllTables deletes every name.
 */
package com.cysarex.envisionai.scan_find.objs.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import favobjects.FavObjectDao;
import favobjects.FavObjectDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class FavObjectsDatabase_Impl extends FavObjectsDatabase {
  /**
   * Written once under the lock in getObjectDao and read without it, so it is volatile to make the
   * finished object visible across threads.
   */
  private volatile FavObjectDao _favObjectDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 1 plus the two hash strings let RoomOpenHelper decide on open whether the stored
    // schema identity matches, or whether it must create, migrate or validate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fav_obj_table` (`name` TEXT NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one identity row, overwriting any earlier hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fb627df85097b5a63e62733c376321fd')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the only table, then notifies registered callbacks of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `fav_obj_table`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _cb : mCallbacks) {
            _cb.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _cb : mCallbacks) {
            _cb.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // The tracker must be attached to the just-opened database before callbacks run, or
        // observers registered from onOpen would miss changes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _cb : mCallbacks) {
            _cb.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFavObjTable = new HashMap<String, TableInfo.Column>(1);
        // Not null and primary-key position 1 with no default. A table whose name column differs
        // in type, nullability or key position fails validation.
        _columnsFavObjTable.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        final HashSet _foreignKeysFavObjTable = new HashSet(0);
        final HashSet _indicesFavObjTable = new HashSet(0);
        final TableInfo _infoFavObjTable = new TableInfo("fav_obj_table", _columnsFavObjTable, _foreignKeysFavObjTable, _indicesFavObjTable);
        final TableInfo _existingFavObjTable = TableInfo.read(_db, "fav_obj_table");
        // A mismatch returns false with the expected and found table descriptions, and
        // RoomOpenHelper then does not accept the open.
        if (!_infoFavObjTable.equals(_existingFavObjTable)) {
          return new RoomOpenHelper.ValidationResult(false, "fav_obj_table(com.cysarex.envisionai.scan_find.objs.db.FavObjectPojo).\n"
                  + " Expected:\n" + _infoFavObjTable + "\n"
                  + " Found:\n" + _existingFavObjTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fb627df85097b5a63e62733c376321fd", "69085c10d02ade1f88d92797159b9575");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Blocking work, so a call from the main thread throws instead of proceeding.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fav_obj_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Even after a failed delete the checkpoint still runs. VACUUM runs only outside any
      // transaction, since SQLite forbids it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to fav_obj_table are the sole trigger for refreshing observed queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fav_obj_table");
  }

  @Override
  protected Map getRequiredTypeConverters() {
    final HashMap _typeConvertersMap = new HashMap();
    // Registers the value from FavObjectDaoImpl.getRequiredConverters() under the DAO class.
    _typeConvertersMap.put(FavObjectDao.class, FavObjectDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public FavObjectDao getObjectDao() {
    // The fast path skips locking once the DAO exists. The null check repeated inside the lock
    // stops two threads from each creating one.
    if (_favObjectDao != null) {
      return _favObjectDao;
    } else {
      synchronized(this) {
        if(_favObjectDao == null) {
          _favObjectDao = new FavObjectDaoImpl(this);
        }
        return _favObjectDao;
      }
    }
  }
}
