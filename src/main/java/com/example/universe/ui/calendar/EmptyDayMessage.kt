/*
 * Shows a dimmed placeholder line when the selected day has nothing listed, with wording chosen by
 * examMode.
 */
package com.example.universe.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.EmptyDayMessage(examMode: Boolean) {
    Text(
        text = if (examMode) "No exams for this day" else "No tasks for this day",
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        fontSize = 16.sp
    )
}
