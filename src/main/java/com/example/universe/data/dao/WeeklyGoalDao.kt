/*
 * Declares weekly-goal persistence for Room. It offers suspend insert, update and delete, and a
 * flow of the goals whose weekStart equals the given value exactly, with no ORDER BY clause.
 */
package com.example.universe.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.universe.data.entity.WeeklyGoalEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface WeeklyGoalDao {
    /**
     * REPLACE means that inserting a goal whose id already exists replaces the old row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(goal: WeeklyGoalEntity)

    @Update
    suspend fun update(goal: WeeklyGoalEntity)

    @Delete
    suspend fun delete(goal: WeeklyGoalEntity)

    @Query("SELECT * FROM weekly_goals WHERE weekStart = :weekStart")
    fun getWeeklyGoalsForWeek(weekStart: Long): Flow<List<WeeklyGoalEntity>>
}
