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
        this.__insertionAdapterOfTaskEntity = new EntityInsertionAdapter<TaskEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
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
                return "UPDATE OR ABORT `tasks` SET `id` = ?,`userId` = ?,`title` = ?,`description` = ?,`type` = ?,`priority` = ?,`dueDate` = ?,`isCompleted` = ?,`completedAt` = ?,`createdAt` = ?,`url` = ?,`updatedAt` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TaskEntity taskEntity) {
                bindTask(statement, taskEntity);
                statement.bindLong(13, taskEntity.getId());
            }
        };
    }

    private static void bindTask(SupportSQLiteStatement statement, TaskEntity taskEntity) {
        statement.bindLong(1, taskEntity.getId());
        statement.bindLong(2, taskEntity.getUserId());
        statement.bindString(3, taskEntity.getTitle());
        if (taskEntity.getDescription() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, taskEntity.getDescription());
        }
        statement.bindString(5, taskEntity.getType().name());
        statement.bindString(6, taskEntity.getPriority().name());
        statement.bindLong(7, taskEntity.getDueDate());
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
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM tasks WHERE userId = ? ORDER BY dueDate", 1);
        acquire.bindLong(1, userId);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"tasks"}, new Callable<List<TaskEntity>>() {
            @Override
            public List<TaskEntity> call() throws Exception {
                Cursor query = DBUtil.query(TaskDao_Impl.this.__db, acquire, false, null);
                try {
                    int id = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int user = CursorUtil.getColumnIndexOrThrow(query, "userId");
                    int title = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int description = CursorUtil.getColumnIndexOrThrow(query, "description");
                    int type = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int priority = CursorUtil.getColumnIndexOrThrow(query, "priority");
                    int dueDate = CursorUtil.getColumnIndexOrThrow(query, "dueDate");
                    int isCompleted = CursorUtil.getColumnIndexOrThrow(query, "isCompleted");
                    int completedAt = CursorUtil.getColumnIndexOrThrow(query, "completedAt");
                    int createdAt = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
                    int url = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int updatedAt = CursorUtil.getColumnIndexOrThrow(query, "updatedAt");
                    ArrayList<TaskEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new TaskEntity(query.getLong(id), query.getLong(user), query.getString(title),
                                query.isNull(description) ? null : query.getString(description),
                                TaskType.valueOf(query.getString(type)), Priority.valueOf(query.getString(priority)),
                                query.getLong(dueDate), query.getInt(isCompleted) != 0,
                                query.isNull(completedAt) ? null : query.getLong(completedAt), query.getLong(createdAt),
                                query.isNull(url) ? null : query.getString(url), query.getLong(updatedAt)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                acquire.release();
            }
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
