/*
 * Tests DashboardViewModel for user 1 on an in-memory Room database with an unconfined main
 * dispatcher. Times are built from today's and tomorrow's local midnights in milliseconds. The
 * tests cover where the day splits today, upcoming and overdue tasks, which completions count as
 * today's, and the study streak thresholds with the time remaining.
 */
package com.example.universe

import androidx.room.Room
import com.example.universe.data.AppDatabase
import com.example.universe.data.entity.Priority
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import com.example.universe.data.repository.TaskRepository
import com.example.universe.data.repository.UserRepository
import com.example.universe.ui.dashboard.DashboardViewModel
import com.example.universe.ui.dashboard.StudyStreak
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DashboardViewModelTest {
    private lateinit var db: AppDatabase
    private lateinit var vm: DashboardViewModel
    /**
     * Local midnights in epoch milliseconds, so tomorrowStart - 1 is the last millisecond of
     * today.
     */
    private val todayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private val tomorrowStart = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private val hour = 3_600_000L
    private val minute = 60_000L

    @Before fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        db = Room.inMemoryDatabaseBuilder(TestApp.context, AppDatabase::class.java).build()
        vm = DashboardViewModel(TaskRepository(db.taskDao()), UserRepository(db.userDao()), 1)
    }

    @After fun tearDown() {
        db.close()
        Dispatchers.resetMain()
    }

    /**
     * isCompleted follows completedAt, so the two can never disagree in test data.
     */
    private fun task(title: String, due: Long, priority: Priority = Priority.Medium, completedAt: Long? = null) =
        TaskEntity(userId = 1, title = title, type = TaskType.ASSIGNMENT, dueDate = due, priority = priority,
            isCompleted = completedAt != null, completedAt = completedAt)

    private fun add(vararg tasks: TaskEntity) = runBlocking { tasks.forEach { db.taskDao().insertTask(it) } }

    private fun <T> Flow<T>.await(matches: (T) -> Boolean): T = TestApp.await(this, matches)

    /**
     * Titles are sorted on both sides, so the order the flow emits in does not matter.
     */
    private fun Flow<List<TaskEntity>>.awaitTitles(vararg titles: String) =
        await { list -> list.map { it.title }.sorted() == titles.sorted() }

    /**
     * The completed "done" task is due today but is left out of todayTasks. It is also left out of
     * the high-priority count, which counts only "tomorrow".
     */
    @Test fun dayBoundsSplitTodayUpcomingAndOverdue() {
        add(
            task("first instant", todayStart),
            task("last instant", tomorrowStart - 1),
            task("tomorrow", tomorrowStart, Priority.High),
            task("yesterday", todayStart - 1),
            task("done", todayStart + hour, Priority.High, completedAt = todayStart + hour)
        )
        vm.todayTasks.awaitTitles("first instant", "last instant")
        vm.upcomingTasks.awaitTitles("tomorrow")
        vm.overdueTasks.awaitTitles("yesterday")
        vm.overdueCount.await { it == 1 }
        vm.highPriorityCount.await { it == 1 }
    }

    /**
     * Only completedAt decides: "done today" was due yesterday but counts, while "done yesterday",
     * finished at todayStart - 1, does not.
     */
    @Test fun completedTodayKeepsOnlyTodaysCompletions() {
        add(
            task("done today", todayStart - hour, completedAt = todayStart),
            task("done yesterday", todayStart, completedAt = todayStart - 1),
            task("open", todayStart)
        )
        vm.completedToday.awaitTitles("done today")
    }

    @Test fun streakIsHappyUnder10HoursMidUnder24ThenSad() {
        val now = System.currentTimeMillis()
        // Completed 9h59m ago, so the streak is HAPPY and at most one minute remains before the
        // 10-hour mark.
        add(task("t", now, completedAt = now - 10 * hour + minute))
        vm.studyStreak.await { it == StudyStreak.HAPPY }
        vm.timeRemaining.await { it in 1..minute }
        // Each step moves to another state, so waiting for it proves the new time was read.
        for ((ago, streak) in listOf(
            24 * hour - minute to StudyStreak.MID,
            24 * hour + minute to StudyStreak.SAD,
            10 * hour + minute to StudyStreak.MID
        )) {
            // copy(id = 1) targets the first row in a fresh table, so the same task is updated in
            // place.
            runBlocking { db.taskDao().updateTask(task("t", now, completedAt = now - ago).copy(id = 1)) }
            vm.studyStreak.await { it == streak }
        }
        // The last completion was 10h01m ago, past the 10-hour mark, so no time remains.
        vm.timeRemaining.await { it == 0L }
    }
}
