/*
 * Entry composable that passes the five screen ViewModels and the logout callback unchanged to
 * MainScaffold. It adds no state or logic of its own, so callers create and own every ViewModel.
 */
package com.example.universe.ui.app

import androidx.compose.runtime.Composable
import com.example.universe.ui.calendar.CalendarViewModel
import com.example.universe.ui.dashboard.DashboardViewModel
import com.example.universe.ui.dashboard.DashboardWeeklyGoalViewModel
import com.example.universe.ui.planner.PlannerViewModel
import com.example.universe.ui.profile.ProfileViewModel

@Composable
fun AppEntryScreen(
    plannerViewModel: PlannerViewModel,
    dashboardViewModel: DashboardViewModel,
    calendarViewModel: CalendarViewModel,
    dashboardWeeklyGoalViewModel: DashboardWeeklyGoalViewModel,
    profileViewModel: ProfileViewModel,
    onLogout: () -> Unit
) {
    // Arguments are passed by name, so their order differs from the parameter list without effect;
    // MainScaffold decides how each is used.
    MainScaffold(
        dashboardViewModel = dashboardViewModel,
        plannerViewModel = plannerViewModel,
        calendarViewModel = calendarViewModel,
        dashboardWeeklyGoalViewModel = dashboardWeeklyGoalViewModel,
        profileViewModel = profileViewModel,
        onLogout = onLogout
    )
}
