/*
 * Implements AppDatabase the way Room's generated code does. createOpenHelper supplies a callback
 * that creates the three tables and the room_master_table row on first open, then records the
 * database and starts invalidation tracking on every open. createInvalidationTracker names the
 * same three tables, so observed queries rerun after writes to them. Each DAO getter builds its
 * implementation lazily, once per database, and passes it this database, so all DAOs share one
 * connection and its transactions. The CREATE statements here must match the SQL in the DAO
 * implementations column for column.
 */
package com.example.universe.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.universe.data.dao.TaskDao;
import com.example.universe.data.dao.TaskDao_Impl;
import com.example.universe.data.dao.UserDao;
import com.example.universe.data.dao.UserDao_Impl;
import com.example.universe.data.dao.WeeklyGoalDao;
import com.example.universe.data.dao.WeeklyGoalDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database in the form Room generates: schema creation, invalidation tracking and the DAO
 * getters.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each field stays null until its DAO is first requested. volatile lets a thread that reads
     * outside the lock see a fully constructed instance.
     */
    private volatile UserDao _userDao;
    private volatile TaskDao _taskDao;
    private volatile WeeklyGoalDao _weeklyGoalDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Delegate(1) carries schema version 1, the version declared on AppDatabase. The two
        // strings after the delegate are the identity hash and the legacy hash, which
        // RoomOpenHelper compares with the value stored in room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Booleans are INTEGER 0 or 1 and the task enums are TEXT. Only the nullable
                // entity fields lack NOT NULL: profileImageUri, description, completedAt and url.
                db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `passwordHash` TEXT NOT NULL, `study` TEXT NOT NULL, `profileImageUri` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `type` TEXT NOT NULL, `priority` TEXT NOT NULL, `dueDate` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, `completedAt` INTEGER, `createdAt` INTEGER NOT NULL, `url` TEXT, `updatedAt` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `weekly_goals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `weekStart` INTEGER NOT NULL, `text` TEXT NOT NULL, `isChecked` INTEGER NOT NULL)");
                // Room's bookkeeping table. The row written next must carry the same identity hash
                // that is passed to RoomOpenHelper below.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'universe-v1')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Drops only the three app tables and leaves room_master_table in place.
                db.execSQL("DROP TABLE IF EXISTS `users`");
                db.execSQL("DROP TABLE IF EXISTS `tasks`");
                db.execSQL("DROP TABLE IF EXISTS `weekly_goals`");
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // Keeps the opened database on RoomDatabase and installs invalidation tracking.
                // The flows from getTasksForUser rely on this tracking to rerun after writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "universe-v1", "universe-v1-legacy");
        // Opens the file named in the configuration, universe.db from AppDatabase.build, through
        // the configured helper factory using the callback above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no shadow tables or views. The listed tables
        // are the ones whose writes notify observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "users", "tasks", "weekly_goals");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread. All three tables are then emptied inside one
        // transaction, so either every table is cleared or none is.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `users`");
            _db.execSQL("DELETE FROM `tasks`");
            _db.execSQL("DELETE FROM `weekly_goals`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _map = new HashMap<Class<?>, List<Class<?>>>();
        _map.put(UserDao.class, UserDao_Impl.getRequiredConverters());
        _map.put(TaskDao.class, TaskDao_Impl.getRequiredConverters());
        _map.put(WeeklyGoalDao.class, WeeklyGoalDao_Impl.getRequiredConverters());
        return _map;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations exist, since the schema has only version 1.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<Migration>();
    }

    @Override
    public UserDao userDao() {
        // Fast path without locking once the DAO exists. The null check is repeated under the
        // lock, so two threads racing here still create a single instance.
        if (_userDao != null) return _userDao;
        synchronized (this) {
            if (_userDao == null) _userDao = new UserDao_Impl(this);
            return _userDao;
        }
    }

    @Override
    public TaskDao taskDao() {
        // Same double-checked creation as in userDao.
        if (_taskDao != null) return _taskDao;
        synchronized (this) {
            if (_taskDao == null) _taskDao = new TaskDao_Impl(this);
            return _taskDao;
        }
    }

    @Override
    public WeeklyGoalDao weeklyGoalDao() {
        // Same double-checked creation as in userDao.
        if (_weeklyGoalDao != null) return _weeklyGoalDao;
        synchronized (this) {
            if (_weeklyGoalDao == null) _weeklyGoalDao = new WeeklyGoalDao_Impl(this);
            return _weeklyGoalDao;
        }
    }
}
