package com.example.universe.ui.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun DashboardScreen(viewModel: DashboardViewModel, weeklyGoalViewModel: DashboardWeeklyGoalViewModel) {
    Text("DashboardScreen")
}
