/*
 * Stores checkable weekly goals, keyed by a week-start value, through WeeklyGoalDao and exposes
 * each week's goals as a Flow; every edit writes the whole entity back.
 */
package com.example.universe.data.repository

import com.example.universe.data.dao.WeeklyGoalDao
import com.example.universe.data.entity.WeeklyGoalEntity
import kotlinx.coroutines.flow.Flow

class WeeklyGoalRepository(private val dao: WeeklyGoalDao) {

    fun getWeeklyGoalsForWeek(weekStart: Long): Flow<List<WeeklyGoalEntity>> =
        dao.getWeeklyGoalsForWeek(weekStart)

    suspend fun addGoal(weekStart: Long, text: String) {
        // Fields other than weekStart and text take the entity's defaults.
        dao.insert(WeeklyGoalEntity(weekStart = weekStart, text = text))
    }

    suspend fun updateGoal(goal: WeeklyGoalEntity) {
        dao.update(goal)
    }

    /**
     * Writes a copy with isChecked flipped and leaves the passed object unchanged.
     */
    suspend fun toggleGoal(goal: WeeklyGoalEntity) {
        dao.update(goal.copy(isChecked = !goal.isChecked))
    }

    suspend fun deleteGoal(goal: WeeklyGoalEntity) {
        dao.delete(goal)
    }

}
