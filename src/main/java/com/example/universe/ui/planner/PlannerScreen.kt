package com.example.universe.ui.planner

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun PlannerScreen(viewModel: PlannerViewModel) {
    Text("PlannerScreen")
}
