/*
 * Builds the calendar tab as one lazy column: a month header with previous and next buttons, the
 * pager of months, a header for the selected day, and then either an empty-day message or one row
 * per task. The selected date, the tasks grouped by date, the selected day's tasks and the exam
 * flag all come from CalendarViewModel flows. Local state holds only the expanded task and the
 * pager position. The month shown in the header is derived from the current page, so it follows
 * swipes as well as button taps.
 */
package com.example.universe.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.universe.data.entity.TaskEntity
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/** A month pager over the tasks; the selected day's tasks are listed below it. */
@Composable
fun CalendarScreen(viewModel: CalendarViewModel) {
    // selectedDate and tasksByDate stay State objects and are passed down, so CalendarPagerItem
    // and ExamOrTaskHeader read them themselves. tasks and examMode are unwrapped here.
    val selectedDate = viewModel.selectedDate.collectAsState()
    val tasksByDate = viewModel.tasksByDate.collectAsState()
    val tasks by viewModel.tasksForSelectedDate.collectAsState()
    val examMode by viewModel.examMode.collectAsState()
    // Holds the id of at most one expanded task, or null when none is open. It uses remember, so
    // it resets on rotation.
    val expandedTaskId = remember { mutableStateOf<Long?>(null) }

    // Fixed at first composition. Page 500 of the 1000 pages is this month, so page p shows
    // baseMonth plus p − 500 months. Page 499 is last month, and page 0 is 500 months back, about
    // 41 years.
    val baseMonth = remember { YearMonth.now() }
    val pagerState = rememberPagerState(initialPage = 500) { 1000 }
    val scope = rememberCoroutineScope()
    // On page 503 with March as the base month, this gives June of the same year.
    val month = baseMonth.plusMonths((pagerState.currentPage - 500).toLong())

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // scope.launch is needed because the page-scrolling helpers suspend. The title
                // then updates from currentPage.
                IconButton(onClick = { scope.launch { scrollToPreviousPage(pagerState) } }) {
                    Icon(Icons.Filled.ChevronLeft, "Previous month")
                }
                Text(
                    month.format(DateTimeFormatter.ofPattern("MMMM yyyy")),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                IconButton(onClick = { scope.launch { scrollToNextPage(pagerState) } }) {
                    Icon(Icons.Filled.ChevronRight, "Next month")
                }
            }
        }
        item { CalendarPagerItem(pagerState, baseMonth, viewModel, selectedDate, tasksByDate) }
        item { ExamOrTaskHeader(examMode, selectedDate) }
        if (tasks.isEmpty()) {
            item { EmptyDayMessage(examMode) }
        } else {
            // Each item is keyed by its task id, so a row and its expanded state follow the task
            // when the list reorders. The database primary keys keep these keys unique.
            items(
                count = tasks.size,
                key = ItemKeyAt({ (it as TaskEntity).id }, tasks),
                contentType = ItemContentTypeAt(NullContentType, tasks)
            ) { index ->
                CalendarTaskItem(tasks[index], expandedTaskId)
            }
        }
    }
}
