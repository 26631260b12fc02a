package com.example.universe.ui.calendar

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun CalendarScreen(viewModel: CalendarViewModel) {
    Text("CalendarScreen")
}
