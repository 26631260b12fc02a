/*
 * Stores weekly goal rows in weekly_goals and exposes the goals of one week as a live stream. The
 * constructor builds three adapters that hold the insert, delete and update statements and map a
 * WeeklyGoalEntity's fields onto their placeholders; insert, delete and update each run one of
 * these adapters inside a suspending transaction. getWeeklyGoalsForWeek returns a Flow that
 * re-runs its query when weekly_goals changes, so writes made through the other methods reach its
 * collectors. isChecked is stored as 1 or 0 and read back as true for any nonzero value.
 */
package com.example.universe.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.universe.data.entity.WeeklyGoalEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class WeeklyGoalDao_Impl implements WeeklyGoalDao {
    private final RoomDatabase __db;
    /**
     * Deletes match on id only; the other fields of the entity passed in are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<WeeklyGoalEntity> __deletionAdapterOfWeeklyGoalEntity;
    private final EntityInsertionAdapter<WeeklyGoalEntity> __insertionAdapterOfWeeklyGoalEntity;
    private final EntityDeletionOrUpdateAdapter<WeeklyGoalEntity> __updateAdapterOfWeeklyGoalEntity;

    public WeeklyGoalDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfWeeklyGoalEntity = new EntityInsertionAdapter<WeeklyGoalEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) makes an id of 0 into NULL, so a new row id is generated. OR
                // REPLACE lets an insert whose id already exists overwrite that row instead of
                // failing: inserting id 5 replaces the weekStart, text and isChecked of goal 5.
                return "INSERT OR REPLACE INTO `weekly_goals` (`id`,`weekStart`,`text`,`isChecked`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, WeeklyGoalEntity weeklyGoalEntity) {
                statement.bindLong(1, weeklyGoalEntity.getId());
                statement.bindLong(2, weeklyGoalEntity.getWeekStart());
                statement.bindString(3, weeklyGoalEntity.getText());
                // Booleans are stored as integers, true as 1 and false as 0, to match the != 0
                // check in the reader.
                statement.bindLong(4, weeklyGoalEntity.isChecked() ? 1L : 0L);
            }
        };
        this.__deletionAdapterOfWeeklyGoalEntity = new EntityDeletionOrUpdateAdapter<WeeklyGoalEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `weekly_goals` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, WeeklyGoalEntity weeklyGoalEntity) {
                statement.bindLong(1, weeklyGoalEntity.getId());
            }
        };
        this.__updateAdapterOfWeeklyGoalEntity = new EntityDeletionOrUpdateAdapter<WeeklyGoalEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint conflict throw. An entity whose id matches no row
                // changes nothing and does not throw.
                return "UPDATE OR ABORT `weekly_goals` SET `id` = ?,`weekStart` = ?,`text` = ?,`isChecked` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, WeeklyGoalEntity weeklyGoalEntity) {
                statement.bindLong(1, weeklyGoalEntity.getId());
                statement.bindLong(2, weeklyGoalEntity.getWeekStart());
                statement.bindString(3, weeklyGoalEntity.getText());
                statement.bindLong(4, weeklyGoalEntity.isChecked() ? 1L : 0L);
                // The id is bound twice, once as the new value and once in the WHERE clause, so an
                // update keeps the goal under the same id.
                statement.bindLong(5, weeklyGoalEntity.getId());
            }
        };
    }

    @Override // com.example.universe.data.dao.WeeklyGoalDao
    public Object insert(final WeeklyGoalEntity weeklyGoalEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If the adapter throws, setTransactionSuccessful is skipped and endTransaction
                // rolls the change back.
                WeeklyGoalDao_Impl.this.__db.beginTransaction();
                try {
                    WeeklyGoalDao_Impl.this.__insertionAdapterOfWeeklyGoalEntity.insert(weeklyGoalEntity);
                    WeeklyGoalDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    WeeklyGoalDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.example.universe.data.dao.WeeklyGoalDao
    public Object delete(final WeeklyGoalEntity weeklyGoalEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                WeeklyGoalDao_Impl.this.__db.beginTransaction();
                try {
                    // Runs the DELETE for this entity's id; an id that is not stored affects no
                    // rows.
                    WeeklyGoalDao_Impl.this.__deletionAdapterOfWeeklyGoalEntity.handle(weeklyGoalEntity);
                    WeeklyGoalDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    WeeklyGoalDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.example.universe.data.dao.WeeklyGoalDao
    public Object update(final WeeklyGoalEntity weeklyGoalEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                WeeklyGoalDao_Impl.this.__db.beginTransaction();
                try {
                    WeeklyGoalDao_Impl.this.__updateAdapterOfWeeklyGoalEntity.handle(weeklyGoalEntity);
                    WeeklyGoalDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    WeeklyGoalDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.example.universe.data.dao.WeeklyGoalDao
    public Flow<List<WeeklyGoalEntity>> getWeeklyGoalsForWeek(final long weekStart) {
        // The query is acquired once per call and shared by every re-run of the flow, so it is
        // released in finalize and not after each read.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM weekly_goals WHERE weekStart = ?", 1);
        query.bindLong(1, weekStart);
        // The table array names the table whose changes trigger a new query; false means the reads
        // are not wrapped in a transaction. Each emission is a newly built list.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"weekly_goals"}, new Callable<List<WeeklyGoalEntity>>() {
            @Override
            public List<WeeklyGoalEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(WeeklyGoalDao_Impl.this.__db, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int weekStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weekStart");
                    int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                    int isCheckedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isChecked");
                    // getCount sizes the list up front; a week with no goals yields an empty list,
                    // never null.
                    ArrayList<WeeklyGoalEntity> goals = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        goals.add(new WeeklyGoalEntity(cursor.getLong(idIndex), cursor.getLong(weekStartIndex), cursor.getString(textIndex), cursor.getInt(isCheckedIndex) != 0));
                    }
                    return goals;
                } finally {
                    cursor.close();
                }
            }

            // Runs when this callable is garbage collected, and only then is the query returned to
            // the pool.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    /**
     * Empty because every column is a long, a String or a boolean stored as an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
