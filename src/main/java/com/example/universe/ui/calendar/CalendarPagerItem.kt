/*
 * Shows a swipeable row of month grids inside a lazy list item, mapping each pager page to a month
 * relative to baseMonth. Each page reads the selected date and task map from the passed State
 * holders, so it recomposes when they change, and date taps go to the view model's onDateSelected.
 */
package com.example.universe.ui.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.example.universe.data.entity.TaskEntity

import java.time.LocalDate
import java.time.YearMonth

@Composable
fun LazyItemScope.CalendarPagerItem(
    pagerState: PagerState,
    baseMonth: YearMonth,
    viewModel: CalendarViewModel,
    selectedDate: State<LocalDate>,
    tasksByDate: State<Map<LocalDate, List<TaskEntity>>>
) {
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
    ) { page ->
        // Page 500 shows baseMonth; every other page is offset from it by whole months
        val month = baseMonth.plusMonths((page - 500).toLong())
        // For example, page 498 shows the month two before baseMonth.
        CalendarMonthGrid(
            month = month,
            selectedDate = selectedDate.value,
            tasksByDate = tasksByDate.value,
            onDateClick = viewModel::onDateSelected
        )
    }
}
