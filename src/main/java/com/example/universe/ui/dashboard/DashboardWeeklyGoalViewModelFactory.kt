/*
 * Lets ViewModelProvider build a DashboardWeeklyGoalViewModel around the given repository.
 */
package com.example.universe.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.universe.data.repository.WeeklyGoalRepository

class DashboardWeeklyGoalViewModelFactory(
    private val weeklyGoalRepository: WeeklyGoalRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DashboardWeeklyGoalViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DashboardWeeklyGoalViewModel(weeklyGoalRepository) as T
        }
        // Reached for any class DashboardWeeklyGoalViewModel can't be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
