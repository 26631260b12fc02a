/*
 * UI test of the planner screen. It adds tasks through the add dialog and its chips, marks one
 * done, and switches exam mode on and off, including the notice for a task added while it hides.
 * It then opens a task's details and deletes a task after confirming.
 */
package com.example.universe

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.universe.data.datastore.ExamModeDataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class PlannerTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val shows = TestApp.shows(compose)
    private val gone = TestApp.gone(compose)

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * The chips are clicked by label between typing the title and saving. The test uses "Exam" and
     * "High".
     */
    private fun add(title: String, vararg chips: String) {
        click("Add Task")
        compose.onNodeWithText("Title").performTextInput(title)
        chips.forEach(::click)
        click("Save")
    }

    // Exam mode is kept process-wide; leave it off for the next test.
    @After fun examModeOff() = runBlocking { ExamModeDataStore(TestApp.context).setExamMode(false) }

    @Test fun addMarkDoneExamModeAndDelete() {
        TestApp.loggedInUser()
        TestApp.launch().use {
            click("Planner")
            shows("No tasks this week!")
            add("Quantum exam", "Exam")
            add("Lab report", "High")
            shows("Quantum exam")
            shows("Lab report")

            // The search is limited to the toggle under "Lab report", so the exam task's checkbox
            // is not picked.
            compose.onNode(isToggleable() and hasAnyAncestor(hasText("Lab report"))).performClick()
            // Polled because the checked state appears only after the change is read back.
            compose.waitUntil(5_000) {
                compose.onAllNodes(isOn() and hasAnyAncestor(hasText("Lab report"))).fetchSemanticsNodes().isNotEmpty()
            }

            click("Exam mode")
            gone("Lab report")
            shows("Quantum exam")
            // A non-exam task added while exam mode is on is saved but hidden, and a "Task hidden"
            // notice says so.
            add("Essay")
            shows("Task hidden")
            click("Got it")
            click("Exam mode")
            shows("Essay")
            shows("Lab report")

            click("Lab report")
            shows("Priority: High")
            compose.onNodeWithContentDescription("Back").performClick()
            shows("This Week")
            click("Lab report")
            click("Delete Task")
            // This second "Delete" is the confirm button. After it, the screen returns to the week
            // list.
            click("Delete")
            shows("This Week")
            gone("Lab report")
            shows("Quantum exam")
        }
    }
}
