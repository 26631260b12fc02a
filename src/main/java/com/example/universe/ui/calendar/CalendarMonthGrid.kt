/*
 * Lays out one month as a Monday-first grid. The start is padded with empty cells so that the 1st
 * falls under its weekday. The cells are then cut into weeks of seven, and a short last week is
 * filled with blank boxes so every row keeps seven equal columns. The grid keeps no state of its
 * own: selection and task markers come from the parameters, and the selected date stays with the
 * caller.
 */
package com.example.universe.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.universe.data.entity.TaskEntity
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/**
 * The days of one month in rows of seven, Monday first. The selected day is filled, a day holding
 * tasks has a dot under its number, and a tap hands the day to onDateClick.
 */
@Composable
fun CalendarMonthGrid(
    month: YearMonth,
    selectedDate: LocalDate,
    tasksByDate: Map<LocalDate, List<TaskEntity>>,
    onDateClick: (LocalDate) -> Unit
) {
    // DayOfWeek.value runs from 1 for Monday to 7 for Sunday, so leading is the number of blanks
    // before the 1st. A month starting on Wednesday gets 2 blanks, and one starting on Monday gets
    // none.
    val leading = month.atDay(1).dayOfWeek.value - 1
    // A 31-day month that starts on Sunday has 6 blanks plus 31 days, 37 cells, which makes five
    // full weeks and a sixth week of 2.
    val cells = List(leading) { null } + (1..month.lengthOfMonth()).map { month.atDay(it) }
    Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        Row {
            // DayOfWeek.entries runs from Monday to Sunday, matching the padding above. Each
            // header is the first two letters of the enum name, MO through SU, in English whatever
            // the device locale.
            DayOfWeek.entries.forEach {
                Text(it.name.take(2), modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
            }
        }
        // chunked(7) leaves the last week shorter. getOrNull turns its missing positions into
        // blank boxes, so the weights still split the row seven ways.
        cells.chunked(7).forEach { week ->
            Row {
                (0 until 7).forEach { i ->
                    val date = week.getOrNull(i)
                    // aspectRatio(1f) makes each cell a square one seventh of the grid's width.
                    Box(modifier = Modifier.weight(1f).aspectRatio(1f), contentAlignment = Alignment.Center) {
                        if (date != null) {
                            // LocalDate equality compares year, month and day, so a selected date
                            // in another month highlights nothing in this grid.
                            val selected = date == selectedDate
                            Column(
                                modifier = Modifier
                                    .size(40.dp)
                                    .background(
                                        if (selected) MaterialTheme.colorScheme.primary else Color.Transparent,
                                        CircleShape
                                    )
                                    .clickable { onDateClick(date) },
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                Text(
                                    date.dayOfMonth.toString(),
                                    color = if (selected) MaterialTheme.colorScheme.onPrimary
                                    else MaterialTheme.colorScheme.onBackground
                                )
                                // A day gets the dot only when tasksByDate holds a non-empty list
                                // for it, so an absent key and an empty list look the same. On the
                                // selected day the dot uses onPrimary so it stays visible on the
                                // primary fill.
                                if (!tasksByDate[date].isNullOrEmpty()) {
                                    Box(
                                        Modifier.size(5.dp).background(
                                            if (selected) MaterialTheme.colorScheme.onPrimary
                                            else MaterialTheme.colorScheme.secondary,
                                            CircleShape
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
