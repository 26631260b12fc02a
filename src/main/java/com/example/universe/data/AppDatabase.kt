/*
 * Declares the Room database over the users, tasks and weekly_goals tables at schema version 1,
 * with one DAO getter per table. build opens it from the file universe.db.
 */
package com.example.universe.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.universe.data.dao.TaskDao
import com.example.universe.data.dao.UserDao
import com.example.universe.data.dao.WeeklyGoalDao
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.UserEntity
import com.example.universe.data.entity.WeeklyGoalEntity

/** AppDatabase_Impl is Room's generated form, written by hand (no annotation processor runs). */
@Database(entities = [UserEntity::class, TaskEntity::class, WeeklyGoalEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun taskDao(): TaskDao
    abstract fun weeklyGoalDao(): WeeklyGoalDao

    companion object {
        /**
         * applicationContext keeps the database from holding on to the Activity passed in. Each
         * call builds a new database object, so callers keep and reuse the result.
         */
        fun build(context: Context): AppDatabase =
            Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "universe.db").build()
    }
}
