/*
 * Renders a bold heading for the selected day's list, naming exams or tasks by examMode and
 * formatting the date read from the given State.
 */
package com.example.universe.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun LazyItemScope.ExamOrTaskHeader(examMode: Boolean, selectedDate: State<LocalDate>) {
    // The pattern gives the full weekday name, the full month name, then the day of month without
    // a leading zero, using the default locale.
    val dateFormatter = DateTimeFormatter.ofPattern("EEEE, MMMM d")

    val header = if (examMode) {
        "Exams on ${selectedDate.value.format(dateFormatter)}"
    } else {
        "Tasks on ${selectedDate.value.format(dateFormatter)}"
    }

    Text(
        text = header,
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold
    )
}
