/*
 * Turns each suspend DAO call into a Room coroutine call on the injected database. The insert and
 * delete adapters are built once with their SQL and bind the entity's name to the single
 * placeholder. Writes run inside an explicit transaction. The read builds FavObject rows from the
 * "name" column of a pooled query.
 */
package favobjects;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import favorites.FavObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * FavObjectDao over fav_obj_table, in the form Room's annotation processor gives a DAO (the build
 * runs no annotation processor; FavObjectsDatabase_Impl creates this class).
 */
public final class FavObjectDaoImpl implements FavObjectDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<FavObject> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<FavObject> deletionAdapter;

    public FavObjectDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Room compiles the statement from createQuery and calls bind for each entity before
        // executing it.
        this.insertionAdapter = new EntityInsertionAdapter<FavObject>(database) {
            @Override
            protected String createQuery() {
                // A name already stored stays one row.
                return "INSERT OR REPLACE INTO `fav_obj_table` (`name`) VALUES (?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, FavObject entity) {
                // Index 1 is the only placeholder in the insert statement.
                statement.bindString(1, entity.getName());
            }
        };
        // Rows are matched by name, the primary key; deleting a name that is not stored changes
        // nothing.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FavObject>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `fav_obj_table` WHERE `name` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, FavObject entity) {
                statement.bindString(1, entity.getName());
            }
        };
    }

    @Override
    public Object insert(final FavObject favObject, Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable in its transaction context.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The work is committed only if setTransactionSuccessful is reached. An exception
                // from the adapter skips it, so endTransaction rolls the insert back, and the
                // exception propagates to the suspended caller.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(favObject);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final FavObject favObject, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The same commit-or-roll-back pattern as insert: a failed delete leaves the table
                // unchanged.
                database.beginTransaction();
                try {
                    deletionAdapter.handle(favObject);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<FavObject>> continuation) {
        // The acquired query comes from Room's shared pool and has no arguments. It is returned to
        // the pool in the finally block below.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM fav_obj_table", 0);
        // The signal lets cancelling the calling coroutine cancel the read.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // false: the read runs outside a transaction.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<FavObject>>() {
            @Override
            public List<FavObject> call() {
                final Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // The call throws if the table has no name column. An empty table yields an
                    // empty list.
                    final int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final List<FavObject> result = new ArrayList<FavObject>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new FavObject(cursor.getString(indexOfName)));
                    }
                    return result;
                } finally {
                    cursor.close();
                    // The query goes back to the pool only after the cursor is closed, and on
                    // every path, including exceptions.
                    query.release();
                }
            }
        }, continuation);
    }

    /** The DAO uses no type converters. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
