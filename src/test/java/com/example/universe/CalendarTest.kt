/*
 * UI test of the calendar screen for a logged-in user. It seeds two tasks in the current month,
 * then picks days, expands and collapses a task, and pages forward and back by month, checking the
 * header each time.
 */
package com.example.universe

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class CalendarTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val shows = TestApp.shows(compose)
    private val gone = TestApp.gone(compose)

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    @Test fun picksDaysExpandsTaskAndPagesMonths() {
        val userId = TestApp.loggedInUser()
        val month = YearMonth.now()
        // 09:00 local time on the given day of this month, converted in the system zone so the
        // task lands on that calendar day.
        fun at(day: Int) = month.atDay(day).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        TestApp.addTasks(
            TaskEntity(userId = userId, title = "Essay draft", description = "Chapter three", type = TaskType.ASSIGNMENT, dueDate = at(10)),
            TaskEntity(userId = userId, title = "Physics exam", type = TaskType.EXAM, dueDate = at(20))
        )
        // The expected header text, formatted with the "MMMM yyyy" pattern in the default locale.
        val name = { m: YearMonth -> m.format(DateTimeFormatter.ofPattern("MMMM yyyy")) }
        TestApp.launch().use {
            click("Calendar")
            click("10")
            shows("Essay draft")
            click("Essay draft")
            shows("Chapter three")
            // A second tap on the same task collapses it again.
            click("Essay draft")
            gone("Chapter three")
            // Picking another day replaces the list rather than adding to it, so the essay
            // disappears.
            click("20")
            shows("Physics exam")
            gone("Essay draft")
            // Day 15 has no seeded task, so the empty message shows.
            click("15")
            shows("No tasks for this day")
            shows(name(month))
            compose.onNodeWithContentDescription("Next month").performClick()
            shows(name(month.plusMonths(1)))
            compose.onNodeWithContentDescription("Previous month").performClick()
            shows(name(month))
        }
    }
}
