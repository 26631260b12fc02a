/*
 * Holds the current week's goals for the dashboard and forwards add, toggle, update and delete to
 * the repository on viewModelScope. The week key is computed once at construction, so an instance
 * kept past a Monday still reads and writes the earlier week.
 */
package com.example.universe.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.universe.data.entity.WeeklyGoalEntity
import com.example.universe.data.repository.WeeklyGoalRepository
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Weekly‑goal ViewModel dedicated to the Dashboard. */
class DashboardWeeklyGoalViewModel(
    private val weeklyGoalRepository: WeeklyGoalRepository
) : ViewModel() {

    /** Convert "today" to Monday‑midnight (ms) to generate key. */
    private val currentWeekStart: Long = LocalDate.now()
        .with(DayOfWeek.MONDAY)
        .atStartOfDay(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

    /**
     * Stays active 5 s after the last collector leaves, so brief configuration changes don't
     * restart the upstream flow; it shows an empty list until the first emission.
     */
    val weeklyGoals: StateFlow<List<WeeklyGoalEntity>> = weeklyGoalRepository
        .getWeeklyGoalsForWeek(currentWeekStart)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * New goals go under the same week key that weeklyGoals reads, so they appear in that list.
     */
    fun addWeeklyGoal(text: String) {
        viewModelScope.launch {
            weeklyGoalRepository.addGoal(currentWeekStart, text)
        }
    }

    /**
     * Returns at once; the screen sees the change only when the repository flow emits again.
     */
    fun toggleWeeklyGoal(goal: WeeklyGoalEntity) {
        viewModelScope.launch {
            weeklyGoalRepository.toggleGoal(goal)
        }
    }

    fun updateWeeklyGoal(goal: WeeklyGoalEntity) {
        viewModelScope.launch {
            weeklyGoalRepository.updateGoal(goal)
        }
    }

    fun deleteWeeklyGoal(goal: WeeklyGoalEntity) {
        viewModelScope.launch {
            weeklyGoalRepository.deleteGoal(goal)
        }
    }
}
