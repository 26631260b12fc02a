/*
 * End-to-end dashboard test for a logged-in user. It seeds four assignments at noon on days around
 * today, then checks the greeting, the today list, the overdue and high-priority counters, the
 * overdue list, and a weekly goal's add, toggle and delete cycle.
 */
package com.example.universe

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.universe.data.entity.Priority
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val shows = TestApp.shows(compose)
    private val gone = TestApp.gone(compose)

    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
    /**
     * Noon keeps each due time well away from the day's edges.
     */
    private fun noonOf(day: LocalDate) = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test fun showsTasksAndCountsThenManagesAWeeklyGoal() {
        val id = TestApp.loggedInUser()
        val today = LocalDate.now()
        fun task(title: String, day: LocalDate, priority: Priority = Priority.Medium) =
            TaskEntity(userId = id, title = title, type = TaskType.ASSIGNMENT, dueDate = noonOf(day), priority = priority)
        // Expected counters: one overdue (Old essay, due yesterday) and two high priority (Exam
        // prep and Slides).
        TestApp.addTasks(
            task("Lab report", today),
            task("Old essay", today.minusDays(1)),
            task("Exam prep", today.plusDays(2), Priority.High),
            task("Slides", today.plusDays(3), Priority.High)
        )
        TestApp.launch().use {
            shows("Hi, ada 👋")
            shows("Lab report")
            compose.waitUntil(5_000) {
                // Each label and its number must sit on the same merged node. The check is polled
                // because the counts arrive from the database after the first frame.
                compose.onAllNodes(hasText("⚠️ Overdue") and hasText("1")).fetchSemanticsNodes().isNotEmpty() &&
                    compose.onAllNodes(hasText("🔥 High priority") and hasText("2")).fetchSemanticsNodes().isNotEmpty()
            }
            click("⚠️ Overdue")
            shows("Old essay")
            click("Close")

            // The goal button is off screen, so the scrollable container is scrolled to it first.
            scrollTo("Add Weekly Goal")
            click("Add Weekly Goal")
            compose.onNodeWithText("Goal").performTextInput("Read two chapters")
            click("Save")
            // Waits until the saved goal is read back and shown before scrolling to it.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Read two chapters").fetchSemanticsNodes().isNotEmpty() }
            scrollTo("Read two chapters")
            // Assumes the goal's checkbox is the only toggleable node on screen.
            compose.onNode(isToggleable()).performClick()
            shows("1 of 1 completed")
            compose.onNode(isToggleable()).performClick()
            shows("0 of 1 completed")
            // The icon is found by its content description. The "Delete" text clicked next is the
            // confirm button in the dialog.
            compose.onNodeWithContentDescription("Delete").performClick()
            shows("Delete this goal?")
            click("Delete")
            gone("Read two chapters")
        }
    }
}
