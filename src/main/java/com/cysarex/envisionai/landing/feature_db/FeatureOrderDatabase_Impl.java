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

import r5.b_2;
import r5.e_2;
import t5.g_2;
import t5.h_2;

/**
 * The table SQL, the identity hash and the validation map below must describe the same schema.
 * Changing one without the others makes schema validation fail when the database opens.
 */
public final class FeatureOrderDatabase_Impl extends FeatureOrderDatabase {
  private volatile FeatureOrderDao _featureOrderDao;

  @Override
  protected h_2 createOpenHelper(DatabaseConfiguration config) {
    // Schema version 2. A schema change needs a higher version and a migration, or a destructive
    // fallback.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(g_2 _db) {
        // `index` is back-quoted because INDEX is an SQL keyword. The id is the primary key, so
        // each feature has at most one row.
        _db.F("CREATE TABLE IF NOT EXISTS `feature_order_table` (`id` TEXT NOT NULL, `index` INTEGER NOT NULL, `listType` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.F("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below.
        _db.F("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fdeb764bea83b9105eaedfe5266f8d9e')");
      }

      @Override
      public void dropAllTables(g_2 _db) {
        // Callbacks hear of the destructive migration only after the table is gone.
        _db.F("DROP TABLE IF EXISTS `feature_order_table`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _cb : mCallbacks) {
            _cb.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(g_2 _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _cb : mCallbacks) {
            _cb.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(g_2 _db) {
        // The database is stored before the tracker and callbacks run, so they can already use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _cb : mCallbacks) {
            _cb.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(g_2 _db) {
      }

      @Override
      public void onPostMigrate(g_2 _db) {
        b_2.b(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(g_2 _db) {
        // These three columns must match the CREATE TABLE statement exactly, in name, type,
        // not-null flag and primary-key position.
        final HashMap<String, e_2.a_2> _columnsFeatureOrderTable = new HashMap<String, e_2.a_2>(3);
        _columnsFeatureOrderTable.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsFeatureOrderTable.put("index", new e_2.a_2("index", "INTEGER", true, 0, null, 1));
        _columnsFeatureOrderTable.put("listType", new e_2.a_2("listType", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFeatureOrderTable = new HashSet(0);
        final HashSet _indicesFeatureOrderTable = new HashSet(0);
        final e_2 _infoFeatureOrderTable = new e_2("feature_order_table", _columnsFeatureOrderTable, _foreignKeysFeatureOrderTable, _indicesFeatureOrderTable);
        final e_2 _existingFeatureOrderTable = e_2.a(_db, "feature_order_table");
        // On a mismatch, the expected and found table descriptions go into the failure message.
        if (!_infoFeatureOrderTable.equals(_existingFeatureOrderTable)) {
          return new RoomOpenHelper.ValidationResult(false, "feature_order_table(com.cysarex.envisionai.landing.feature_db.FeatureOrderEntityPojo).\n"
                  + " Expected:\n" + _infoFeatureOrderTable + "\n"
                  + " Found:\n" + _existingFeatureOrderTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fdeb764bea83b9105eaedfe5266f8d9e", "dc2041729682747a11f5b31f60403e52");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.context).c(config.name).b(_openCallback).a();
    final h_2 _helper = config.sqliteOpenHelperFactory.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only this table is tracked. The empty maps mean there are no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "feature_order_table");
  }

  @Override
  protected Map getRequiredTypeConverters() {
    final HashMap _typeConvertersMap = new HashMap();
    _typeConvertersMap.put(FeatureOrderDao.class, FeatureOrderDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both of these collections are always empty.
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
    // The DAO is created lazily, at most once per database. The volatile field with a second check
    // under the lock stops two threads from each building one.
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
