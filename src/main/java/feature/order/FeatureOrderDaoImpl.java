/*
 * Provides Room-backed storage for rows of feature_order_table, each made of an id, an index and a
 * listType. The constructor prepares reusable statements bound to the given database, including an
 * insert that replaces a row on a constraint conflict and an update matched by id.
 * insertFeatureOrder and updateFeatureOrder run through CoroutinesRoom as suspending calls, each
 * inside its own begin/commit/end transaction. getAllFeatureOrders returns a Flow that re-runs the
 * select when the watched table changes. The static accessors hand the private database and
 * adapters to other code in the package.
 */
package feature.order;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class FeatureOrderDaoImpl implements FeatureOrderDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<FeatureOrderEntity> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<FeatureOrderEntity> updateAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public FeatureOrderDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FeatureOrderEntity>(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes an insert that hits a unique or primary key conflict delete the
                // old row and write this one, so insertFeatureOrder also acts as an upsert.
                return "INSERT OR REPLACE INTO `feature_order_table` (`id`,`index`,`listType`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement,
                                FeatureOrderEntity entity) {
                // Bind positions 1 to 3 must match the column order in the query text. The entity
                // constructor rejects a null id or listType, so bindString never receives null
                // here.
                statement.bindString(1, entity.getId());
                statement.bindLong(2, entity.getIndex());
                statement.bindString(3, entity.getListType());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FeatureOrderEntity>(database) {
            @Override
            protected String createQuery() {
                // The fourth placeholder is the WHERE id and gets the same id as the first, so a
                // row is found by its id and this call cannot change an id. If no row has that id,
                // nothing is written and no error is raised.
                return "UPDATE OR ABORT `feature_order_table` SET `id` = ?,`index` = ?,`listType` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement,
                                FeatureOrderEntity entity) {
                statement.bindString(1, entity.getId());
                statement.bindLong(2, entity.getIndex());
                statement.bindString(3, entity.getListType());
                statement.bindString(4, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM feature_order_table";
            }
        };
    }

    @Override
    public Object insertFeatureOrder(final FeatureOrderEntity featureOrderEntity,
                                     Continuation continuation) {
        // The true flag marks the work as transactional. If insert throws,
        // setTransactionSuccessful is skipped, and endTransaction in the finally block rolls the
        // insert back.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(featureOrderEntity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateFeatureOrder(final FeatureOrderEntity featureOrderEntity,
                                     Continuation continuation) {
        // Same pattern as insertFeatureOrder: the update only commits when handle returns without
        // throwing.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    updateAdapter.handle(featureOrderEntity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
    @Override
    public Flow getAllFeatureOrders() {
        final String sql = "Select * from feature_order_table";
        // The query has no bind arguments, hence the count of 0. It is acquired once for each Flow
        // and released only when the callable is finalized, so every run of this Flow reuses it.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        // false runs the read outside a transaction. The table name array tells Room which table
        // to watch for re-emitting.
        return CoroutinesRoom.createFlow(database, false, new String[] {"feature_order_table"}, new Callable<List<FeatureOrderEntity>>() {
            @Override
            public List<FeatureOrderEntity> call() throws Exception {
                final Cursor cursor =  DBUtil.query(database, query, false, null);
                try {
                    // Columns are looked up by name on each run, so the mapping does not depend on
                    // the column order that Select * returns. A missing column throws instead of
                    // reading the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "index");
                    final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(cursor, "listType");
                    // The list is sized from the row count; an empty table yields an empty list,
                    // not null.
                    final List<FeatureOrderEntity> _result = new ArrayList<FeatureOrderEntity>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        final FeatureOrderEntity _item;
                        final String _tmpId;
                        _tmpId = cursor.getString(_cursorIndexOfId);
                        final int _tmpIndex;
                        _tmpIndex = cursor.getInt(_cursorIndexOfIndex);
                        final String _tmpListType;
                        _tmpListType = cursor.getString(_cursorIndexOfListType);
                        _item = new FeatureOrderEntity(_tmpId,_tmpIndex,_tmpListType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }
    /**
     * Returns the shared immutable empty list, so callers must not add to it.
     */
    public static List<FeatureOrderEntity> emptyFeatureOrders() {
        return Collections.emptyList();
    }

    static RoomDatabase getDatabase(FeatureOrderDaoImpl obj) {
        return obj.database;
    }

    static EntityInsertionAdapter getInsertionAdapter(FeatureOrderDaoImpl obj) {
        return obj.insertionAdapter;
    }

    static EntityDeletionOrUpdateAdapter getUpdateAdapter(FeatureOrderDaoImpl obj) {
        return obj.updateAdapter;
    }
}
