/*
 * Carries out TaskDao against the tasks table. The constructor builds three statement adapters.
 * Insert and update share bindTask, which fills the twelve columns in table order; update then
 * adds the id again for its WHERE clause, and delete binds only the id. Each suspend write runs
 * through CoroutinesRoom.execute inside a transaction that commits only if the adapter returns
 * normally. getTasksForUser binds the user id once and returns a flow that reruns the query
 * whenever the tasks table is invalidated, turning each row back into a TaskEntity.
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

import com.example.universe.data.entity.Priority;
import com.example.universe.data.entity.TaskEntity;
import com.example.universe.data.entity.TaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room data access for the tasks table, in the form Room generates. The two enums are stored by
 * name.
 */
public final class TaskDao_Impl implements TaskDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TaskEntity> __insertionAdapterOfTaskEntity;
    private final EntityDeletionOrUpdateAdapter<TaskEntity> __deletionAdapterOfTaskEntity;
    private final EntityDeletionOrUpdateAdapter<TaskEntity> __updateAdapterOfTaskEntity;

    public TaskDao_Impl(final RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // An insert aborts on constraint errors instead of replacing the existing row.
        this.__insertionAdapterOfTaskEntity = new EntityInsertionAdapter<TaskEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next
                // AUTOINCREMENT key. An entity with id 0 is inserted as a new row. A nonzero id is
                // kept as given, and if that id already exists the insert aborts with a constraint
                // error.
                return "INSERT OR ABORT INTO `tasks` (`id`,`userId`,`title`,`description`,`type`,`priority`,`dueDate`,`isCompleted`,`completedAt`,`createdAt`,`url`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TaskEntity taskEntity) {
                bindTask(statement, taskEntity);
            }
        };
        this.__deletionAdapterOfTaskEntity = new EntityDeletionOrUpdateAdapter<TaskEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                // Rows are matched by id alone, so the entity's other fields do not matter here.
                // An id that matches no row deletes nothing.
                return "DELETE FROM `tasks` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TaskEntity taskEntity) {
                statement.bindLong(1, taskEntity.getId());
            }
        };
        this.__updateAdapterOfTaskEntity = new EntityDeletionOrUpdateAdapter<TaskEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                // Positions 1 to 12 are the SET values bound by bindTask, and position 13 is the
                // WHERE id. An entity whose id matches no row updates nothing and raises no error.
                return "UPDATE OR ABORT `tasks` SET `id` = ?,`userId` = ?,`title` = ?,`description` = ?,`type` = ?,`priority` = ?,`dueDate` = ?,`isCompleted` = ?,`completedAt` = ?,`createdAt` = ?,`url` = ?,`updatedAt` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TaskEntity taskEntity) {
                bindTask(statement, taskEntity);
                statement.bindLong(13, taskEntity.getId());
            }
        };
    }

    /**
     * The binding positions follow the column order of both the INSERT and the UPDATE strings, so
     * adding or reordering a column means changing both strings and these indexes together. Enums
     * are written with name() and read back with valueOf, so renaming an enum constant leaves
     * stored rows that no longer parse.
     */
    private static void bindTask(SupportSQLiteStatement statement, TaskEntity taskEntity) {
        statement.bindLong(1, taskEntity.getId());
        statement.bindLong(2, taskEntity.getUserId());
        statement.bindString(3, taskEntity.getTitle());
        // The three nullable fields are bound as SQL NULL when absent, and as values otherwise.
        if (taskEntity.getDescription() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, taskEntity.getDescription());
        }
        statement.bindString(5, taskEntity.getType().name());
        statement.bindString(6, taskEntity.getPriority().name());
        statement.bindLong(7, taskEntity.getDueDate());
        // Stored as 1 or 0, which the read side turns back with getInt(...) != 0.
        statement.bindLong(8, taskEntity.isCompleted() ? 1L : 0L);
        if (taskEntity.getCompletedAt() == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, taskEntity.getCompletedAt());
        }
        statement.bindLong(10, taskEntity.getCreatedAt());
        if (taskEntity.getUrl() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, taskEntity.getUrl());
        }
        statement.bindLong(12, taskEntity.getUpdatedAt());
    }

    @Override // com.example.universe.data.dao.TaskDao
    public Object insertTask(final TaskEntity taskEntity, Continuation<? super Unit> continuation) {
        // The explicit begin, setTransactionSuccessful and end calls commit only after insert
        // returns. If insert throws, the transaction ends without being marked successful and
        // rolls back.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TaskDao_Impl.this.__db.beginTransaction();
                try {
                    TaskDao_Impl.this.__insertionAdapterOfTaskEntity.insert(taskEntity);
                    TaskDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.example.universe.data.dao.TaskDao
    public Object updateTask(final TaskEntity taskEntity, Continuation<? super Unit> continuation) {
        // Same transaction pattern as insertTask. handle runs the UPDATE for this entity's id, and
        // the count of affected rows is dropped.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TaskDao_Impl.this.__db.beginTransaction();
                try {
                    TaskDao_Impl.this.__updateAdapterOfTaskEntity.handle(taskEntity);
                    TaskDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.example.universe.data.dao.TaskDao
    public Object deleteTask(final TaskEntity taskEntity, Continuation<? super Unit> continuation) {
        // Same transaction pattern as insertTask, running the DELETE by id.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                TaskDao_Impl.this.__db.beginTransaction();
                try {
                    TaskDao_Impl.this.__deletionAdapterOfTaskEntity.handle(taskEntity);
                    TaskDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TaskDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.example.universe.data.dao.TaskDao
    public Flow<List<TaskEntity>> getTasksForUser(final long userId) {
        // The query is acquired and bound once per call, so every rerun of the returned flow uses
        // the same user id.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tasks WHERE userId = ? ORDER BY dueDate", 1);
        query.bindLong(1, userId);
        // false means the read is not wrapped in a transaction. The table array makes the flow
        // call call() again after any write to tasks, including writes for other users.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"tasks"}, new Callable<List<TaskEntity>>() {
            @Override
            public List<TaskEntity> call() throws Exception {
                // A fresh cursor is opened on each run. It is closed in finally even when a column
                // lookup or an enum parse throws.
                Cursor cursor = DBUtil.query(TaskDao_Impl.this.__db, query, false, null);
                try {
                    // Columns are looked up by name, so the mapping does not depend on the column
                    // order of SELECT *. A missing column throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
                    int dueDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dueDate");
                    int isCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCompleted");
                    int completedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completedAt");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    // Sized from the row count. A user with no tasks gets an empty list, not null.
                    ArrayList<TaskEntity> tasks = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // isNull is checked first, so a NULL description, completedAt or url
                        // becomes null rather than whatever getString or getLong returns for it.
                        tasks.add(new TaskEntity(cursor.getLong(idIndex), cursor.getLong(userIdIndex), cursor.getString(titleIndex),
                                cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex),
                                TaskType.valueOf(cursor.getString(typeIndex)), Priority.valueOf(cursor.getString(priorityIndex)),
                                cursor.getLong(dueDateIndex), cursor.getInt(isCompletedIndex) != 0,
                                cursor.isNull(completedAtIndex) ? null : cursor.getLong(completedAtIndex), cursor.getLong(createdAtIndex),
                                cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex), cursor.getLong(updatedAtIndex)));
                    }
                    return tasks;
                } finally {
                    cursor.close();
                }
            }

            // The pooled query goes back to the pool only when this callable is garbage-collected,
            // because the flow may rerun it any number of times.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    /**
     * No type converters are needed, since every field maps straight to a SQLite type, with the
     * enums going through name() and valueOf.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
