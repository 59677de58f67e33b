/*
 * Stores feature order in one SQLite table, feature_order_table, with one row per text id holding
 * an integer index and a text listType. createOpenHelper wraps a RoomOpenHelper whose delegate
 * creates, drops, validates and opens this schema at version 2. The configuration's helper factory
 * builds the actual open helper. Once onOpen has stored the database and started invalidation
 * tracking, featureOrderDao hands one lazily built DAO to all callers, and clearAllTables empties
 * the table.
 */
package com.cysarex.envisionai.landing.feature_db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import feature.order.FeatureOrderDao;
import feature.order.FeatureOrderDaoImpl;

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

public final class FeatureOrderDatabase_Impl extends FeatureOrderDatabase {
  /**
   * Volatile so that a DAO published by one thread under the lock is seen fully built by threads
   * that read it without locking.
   */
  private volatile FeatureOrderDao _featureOrderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's 2 is the schema version, and the two hash strings are checked against the
    // identity hash stored in the database to tell whether the schema on disk matches this one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feature_order_table` (`id` TEXT NOT NULL, `index` INTEGER NOT NULL, `listType` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the schema identity into the master row, where later opens read it back for the
        // hash check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fdeb764bea83b9105eaedfe5266f8d9e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `feature_order_table`");
        // Registered callbacks hear of a destructive migration only after the table is already
        // dropped.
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
        // The database is stored and the tracker started before user callbacks run, so queries or
        // observers that those callbacks set up see a live tracker.
        mDatabase = _db;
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
        final HashMap<String, TableInfo.Column> _columnsFeatureOrderTable = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, declared type, not-null, primary-key position (1 for the key and
        // 0 otherwise) and default value. All three columns must match exactly.
        _columnsFeatureOrderTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFeatureOrderTable.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
        _columnsFeatureOrderTable.put("listType", new TableInfo.Column("listType", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFeatureOrderTable = new HashSet(0);
        final HashSet _indicesFeatureOrderTable = new HashSet(0);
        final TableInfo _infoFeatureOrderTable = new TableInfo("feature_order_table", _columnsFeatureOrderTable, _foreignKeysFeatureOrderTable, _indicesFeatureOrderTable);
        final TableInfo _existingFeatureOrderTable = TableInfo.read(_db, "feature_order_table");
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // shows both the expected and the found table so that RoomOpenHelper can reject the open.
        if (!_infoFeatureOrderTable.equals(_existingFeatureOrderTable)) {
          return new RoomOpenHelper.ValidationResult(false, "feature_order_table(com.cysarex.envisionai.landing.feature_db.FeatureOrderEntityPojo).\n"
                  + " Expected:\n" + _infoFeatureOrderTable + "\n"
                  + " Found:\n" + _existingFeatureOrderTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fdeb764bea83b9105eaedfe5266f8d9e", "dc2041729682747a11f5b31f60403e52");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below can
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `feature_order_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the delete committed. A full WAL checkpoint moves the changes into the
      // main file. VACUUM is skipped while an outer transaction is still open, because SQLite
      // refuses to run it inside one.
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
    // Only this table is watched, with no shadow tables or views, so only writes to it invalidate
    // observed queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "feature_order_table");
  }

  @Override
  protected Map getRequiredTypeConverters() {
    final HashMap _typeConvertersMap = new HashMap();
    // Maps the DAO class to the value returned by FeatureOrderDaoImpl.emptyFeatureOrders(), which
    // is called again each time this method runs.
    _typeConvertersMap.put(FeatureOrderDao.class, FeatureOrderDaoImpl.emptyFeatureOrders());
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
  public FeatureOrderDao featureOrderDao() {
    // Double-checked lazy creation. The unlocked read serves the common case, and the second null
    // check under the lock keeps two racing threads from building two DAOs.
    if (_featureOrderDao != null) {
      return _featureOrderDao;
    } else {
      synchronized(this) {
        if(_featureOrderDao == null) {
          _featureOrderDao = new FeatureOrderDaoImpl(this);
        }
        return _featureOrderDao;
      }
    }
  }
}
