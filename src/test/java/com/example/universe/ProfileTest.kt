/*
 * Drives the profile screen under Robolectric: it seeds a logged-in user and five tasks through
 * TestApp before launch, reads the counts, picks a picture through a faked activity result, and
 * logs out. Each expected text is awaited through `shows`, because the database answers on its own
 * threads.
 */
package com.example.universe

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ProfileTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val shows = TestApp.shows(compose)

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun showsPicture() {
        compose.waitUntil(5_000) {
            compose.onAllNodes(hasContentDescription("Profile picture")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("Profile picture").assertIsDisplayed()
    }

    @Test fun showsCountsKeepsPickedPictureAndLogsOut() {
        val user = TestApp.loggedInUser()
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        // completedAt is set to now only for done tasks, so both completions count as today's.
        fun task(type: TaskType, due: Long, done: Boolean = false) = TaskEntity(
            userId = user, title = "$type $due", type = type, dueDate = due,
            isCompleted = done, completedAt = if (done) now else null
        )
        // Expected totals: completed 2 (one of each type), pending 2 (the undated assignment and
        // tomorrow's exam), overdue 1 (yesterday's open assignment). For exams alone the counts
        // are 1, 1 and 0, so focus is 1 of 2 exams, 50%.
        TestApp.addTasks(
            task(TaskType.ASSIGNMENT, now - day, done = true),
            task(TaskType.ASSIGNMENT, 0),
            task(TaskType.ASSIGNMENT, now - day),
            task(TaskType.EXAM, now - day, done = true),
            task(TaskType.EXAM, now + day)
        )
        // A real 8x8 PNG, so the returned URI points at a readable image.
        val png = File(TestApp.context.cacheDir, "face.png")
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png)

        TestApp.launch().use { scenario ->
            click("Profile")
            shows("ada")
            shows("Physics")
            // Tasks donut (all types), then exams donut.
            listOf("Completed: 2", "Pending: 2", "Overdue: 1", "Completed: 1", "Pending: 1", "Overdue: 0")
                .forEach(shows)
            shows("Exam focus: 50%")
            shows("2 (1)") // today's completions, one of them an exam

            click("Change picture")
            // Robolectric records the picker launch instead of running it. receiveResult answers
            // that recorded request with RESULT_OK and the PNG's file URI, as a user's choice
            // would.
            scenario.onActivity {
                val shadow = shadowOf(it)
                val request = shadow.nextStartedActivityForResult
                shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
            }
            showsPicture()
            // Finding the picture again after recreation shows the choice outlives the activity
            // instance.
            scenario.recreate()
            showsPicture()

            click("Log out")
            shows("Log in")
        }
    }
}
