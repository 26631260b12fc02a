/*
 * Tests ProfileViewModel's counting rules against a fresh in-memory Room database for each test.
 * Tasks are stored first, and the view model is built afterwards over the same database. Its
 * StateFlows start from initial values and change as the database emits, so each check waits
 * through assertSettles instead of reading the value once.
 */
package com.example.universe

import androidx.room.Room
import com.example.universe.data.AppDatabase
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import com.example.universe.data.repository.TaskRepository
import com.example.universe.data.repository.UserRepository
import com.example.universe.data.repository.WeeklyGoalRepository
import com.example.universe.ui.profile.ProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {
    private lateinit var db: AppDatabase
    /**
     * JUnit makes a new instance for each test, so every task in a test measures overdue against
     * the same moment.
     */
    private val now = System.currentTimeMillis()
    private val day = 86_400_000L

    @Before fun setUp() {
        // Coroutines dispatched to Main run on the unconfined test dispatcher, which starts them
        // in place on the calling thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        db = Room.inMemoryDatabaseBuilder(TestApp.context, AppDatabase::class.java).build()
    }

    @After fun tearDown() {
        db.close()
        Dispatchers.resetMain()
    }

    private fun viewModel(userId: Long, vararg tasks: TaskEntity): ProfileViewModel {
        // Every task is stored under userId before the view model exists. The task helper leaves
        // userId 0 for this copy to replace.
        runBlocking { tasks.forEach { TaskRepository(db.taskDao()).addTask(it.copy(userId = userId)) } }
        return ProfileViewModel(
            TaskRepository(db.taskDao()), UserRepository(db.userDao()), WeeklyGoalRepository(db.weeklyGoalDao()), userId
        )
    }

    private fun task(type: TaskType, due: Long, done: Boolean = false) =
        TaskEntity(userId = 0, title = "t", type = type, dueDate = due, isCompleted = done, completedAt = if (done) now else null)

    /** Waits for the flow to reach [expected]; the last value otherwise, for the message. */
    private fun <T> assertSettles(expected: T, flow: StateFlow<T>) = runBlocking {
        // On timeout the current value replaces null, so a failure reports what the flow held.
        assertEquals(expected, withTimeoutOrNull(3_000) { flow.first { it == expected } } ?: flow.value)
    }

    @Test fun noDueDateIsPendingPastDueIsOverdueAndCompletedIsNeither() {
        // Pending is 3: both undated tasks and tomorrow's assignment. Overdue is 2: yesterday's
        // open assignment and the exam a second past due. Completed is 1. For exams alone, 1 is
        // pending and 1 is overdue.
        val vm = viewModel(
            1,
            task(TaskType.ASSIGNMENT, 0),
            task(TaskType.ASSIGNMENT, now + day),
            task(TaskType.ASSIGNMENT, now - day),
            task(TaskType.ASSIGNMENT, now - day, done = true),
            task(TaskType.EXAM, 0),
            task(TaskType.EXAM, now - 1_000)
        )
        assertSettles(3, vm.pendingCount)
        assertSettles(2, vm.overdueCount)
        assertSettles(1, vm.completedCount)
        assertSettles(1, vm.pendingExams)
        assertSettles(1, vm.overdueExams)
    }

    @Test fun examFocusIsShareOfDoneExamsAndZeroWithoutExams() {
        val vm = viewModel(
            1,
            task(TaskType.EXAM, now - day, done = true),
            task(TaskType.EXAM, 0),
            task(TaskType.EXAM, now - day),
            task(TaskType.EXAM, now + day),
            task(TaskType.ASSIGNMENT, now - day, done = true)
        )
        // One done exam of four gives 0.25; the done assignment is not counted.
        assertSettles(0.25f, vm.examFocusRatio)
        // The ratio starts at 0, so only a drop from 0.25 after removing the exams shows the rule.
        runBlocking {
            // Waits until all five tasks are loaded, then deletes the four exams, leaving only the
            // assignment.
            vm.allTasks.first { it.size == 5 }.filter { it.type == TaskType.EXAM }.forEach { db.taskDao().deleteTask(it) }
        }
        assertSettles(0f, vm.examFocusRatio)
    }
}
