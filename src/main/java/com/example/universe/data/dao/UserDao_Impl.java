/*
 * Writes and reads rows of the users table through Room, and every call is a suspending database
 * operation. The constructor builds one insertion adapter that maps a UserEntity's five fields
 * onto the INSERT placeholders, and insertUser runs that adapter inside a transaction. The two
 * lookups each bind one parameter to a pooled query and read at most one row, which they turn back
 * into a UserEntity or null. All three methods share the RoomDatabase passed to the constructor.
 */
package com.example.universe.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.universe.data.entity.UserEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class UserDao_Impl implements UserDao {
    /**
     * Shared by every method; it supplies the transactions, the cursors and the database that
     * CoroutinesRoom runs the callables against.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

    public UserDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id: an
                // entity with id 0 gets a new key, while id 7 is stored as 7. OR ABORT makes a
                // constraint conflict fail the statement with an exception instead of overwriting
                // a row.
                return "INSERT OR ABORT INTO `users` (`id`,`username`,`passwordHash`,`study`,`profileImageUri`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, UserEntity userEntity) {
                // The placeholder order must match the column list above: 1 id, 2 username, 3
                // passwordHash, 4 study, 5 profileImageUri.
                statement.bindLong(1, userEntity.getId());
                statement.bindString(2, userEntity.getUsername());
                statement.bindString(3, userEntity.getPasswordHash());
                statement.bindString(4, userEntity.getStudy());
                // profileImageUri is the only column that may be bound as SQL NULL.
                if (userEntity.getProfileImageUri() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, userEntity.getProfileImageUri());
                }
            }
        };
    }

    @Override // com.example.universe.data.dao.UserDao
    public Object insertUser(final UserEntity userEntity, Continuation<? super Long> continuation) {
        // true marks the work as transactional, and the caller suspends until the new row id comes
        // back.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // If insertAndReturnId throws, setTransactionSuccessful is skipped and
                // endTransaction in the finally block rolls the insert back.
                UserDao_Impl.this.__db.beginTransaction();
                try {
                    Long id = UserDao_Impl.this.__insertionAdapterOfUserEntity.insertAndReturnId(userEntity);
                    UserDao_Impl.this.__db.setTransactionSuccessful();
                    return id;
                } finally {
                    UserDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.example.universe.data.dao.UserDao
    public Object getUserByUsername(String username, Continuation<? super UserEntity> continuation) {
        // A pooled query with one argument slot, which must be released once the cursor is
        // finished. With LIMIT 1 only the first match is read, even if several rows share a
        // username.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE username = ? LIMIT 1", 1);
        query.bindString(1, username);
        // Lets the running query be cancelled when the calling coroutine is cancelled.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<UserEntity>() {
            @Override
            public UserEntity call() throws Exception {
                UserEntity userEntity;
                Cursor cursor = DBUtil.query(UserDao_Impl.this.__db, query, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter; a missing column throws rather than reading the wrong field.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int passwordHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "passwordHash");
                    int studyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "study");
                    int profileImageUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileImageUri");
                    // An empty result leaves moveToFirst false, so the method returns null instead
                    // of throwing, and callers must handle an absent user.
                    if (cursor.moveToFirst()) {
                        userEntity = new UserEntity(cursor.getLong(idIndex), cursor.getString(usernameIndex), cursor.getString(passwordHashIndex), cursor.getString(studyIndex), cursor.isNull(profileImageUriIndex) ? null : cursor.getString(profileImageUriIndex));
                    } else {
                        userEntity = null;
                    }
                    return userEntity;
                } finally {
                    // Runs even when a column lookup throws, so the cursor is always closed and
                    // the query always returned to its pool.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // com.example.universe.data.dao.UserDao
    public Object getUserById(final long userId, Continuation<? super UserEntity> continuation) {
        // Follows the same steps as getUserByUsername but matches on the numeric id; an id with no
        // row yields null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE id = ? LIMIT 1", 1);
        query.bindLong(1, userId);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<UserEntity>() {
            @Override
            public UserEntity call() throws Exception {
                UserEntity userEntity;
                Cursor cursor = DBUtil.query(UserDao_Impl.this.__db, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                    int passwordHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "passwordHash");
                    int studyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "study");
                    int profileImageUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileImageUri");
                    if (cursor.moveToFirst()) {
                        userEntity = new UserEntity(cursor.getLong(idIndex), cursor.getString(usernameIndex), cursor.getString(passwordHashIndex), cursor.getString(studyIndex), cursor.isNull(profileImageUriIndex) ? null : cursor.getString(profileImageUriIndex));
                    } else {
                        userEntity = null;
                    }
                    return userEntity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Empty because every column maps directly to a long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
