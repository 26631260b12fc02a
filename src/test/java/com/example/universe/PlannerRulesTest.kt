/*
 * Rule checks for the planner. The week test checks isInWeek at both edges of the previous,
 * current and next weeks in a zone far from UTC. Other tests cover exam-mode filtering of
 * visibleTasks and completedAt stamping on toggle, using an in-memory Room database and a
 * PlannerViewModel for user 1. Exam mode lives in DataStore and survives the database, so tearDown
 * turns it off.
 */
package com.example.universe

import androidx.room.Room
import com.example.universe.data.AppDatabase
import com.example.universe.data.datastore.ExamModeDataStore
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import com.example.universe.data.repository.TaskRepository
import com.example.universe.ui.common.isInWeek
import com.example.universe.ui.common.toLocalDate
import com.example.universe.ui.planner.PlannerViewModel
import java.time.LocalDate
import java.time.ZoneId
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlannerRulesTest {
    private lateinit var db: AppDatabase
    private lateinit var vm: PlannerViewModel

    @Before fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        db = Room.inMemoryDatabaseBuilder(TestApp.context, AppDatabase::class.java).build()
        // Exam mode is shared through the application context, so a fresh store instance in
        // tearDown can reset it.
        vm = PlannerViewModel(TaskRepository(db.taskDao()), ExamModeDataStore(TestApp.context), 1)
    }

    @After fun tearDown() {
        runBlocking { ExamModeDataStore(TestApp.context).setExamMode(false) }
        db.close()
        Dispatchers.resetMain()
    }

    private fun add(title: String, type: TaskType) =
        runBlocking { TaskRepository(db.taskDao()).addTask(TaskEntity(userId = 1, title = title, type = type, dueDate = 0)) }

    @Test fun weekRunsFromMondayStartToSundayEndInLocalTime() {
        val saved = TimeZone.getDefault()
        // The try/finally restores the zone even when an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"))
        try {
            val zone = ZoneId.systemDefault()
            val today = LocalDate.now()
            for (offset in -1..1) {
                // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so a Thursday, value 4,
                // steps back 3 days.
                val monday = today.minusDays(today.dayOfWeek.value - 1L).plusWeeks(offset.toLong())
                val start = monday.atStartOfDay(zone).toInstant().toEpochMilli()
                val next = monday.plusWeeks(1).atStartOfDay(zone).toInstant().toEpochMilli()
                // The epoch time is turned back into a local date before the week check, so
                // membership follows local midnights.
                fun shown(due: Long) = due.toLocalDate().isInWeek(offset)
                // The four checks pin both edges: the first and last milliseconds of the week are
                // in, and the millisecond before and the one after are out.
                assertTrue("Monday 00:00, offset $offset", shown(start))
                assertTrue("Sunday 23:59:59.999, offset $offset", shown(next - 1))
                assertFalse("Sunday before, offset $offset", shown(start - 1))
                assertFalse("Monday after, offset $offset", shown(next))
            }
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    @Test fun examModeShowsOnlyExams() {
        add("Finals", TaskType.EXAM)
        add("Talk", TaskType.LECTURE)
        // Both tasks must be visible before the switch, so the drop to one is caused by exam mode.
        TestApp.await(vm.visibleTasks) { it.size == 2 }
        vm.setExamMode(true)
        assertEquals(listOf("Finals"), TestApp.await(vm.visibleTasks) { it.size == 1 }.map { it.title })
        vm.setExamMode(false)
        TestApp.await(vm.visibleTasks) { it.size == 2 }
    }

    @Test fun toggleStampsThenClearsCompletedAt() {
        add("Essay", TaskType.ASSIGNMENT)
        val open = TestApp.await(vm.visibleTasks) { it.isNotEmpty() }.single()
        val before = System.currentTimeMillis()
        vm.toggleTaskCompletion(open)
        // The completed copy is awaited from the flow, so the check reads what was stored.
        val done = TestApp.await(vm.visibleTasks) { it.single().isCompleted }.single()
        // The stamp must fall between the time captured before the toggle and now.
        assertTrue(done.completedAt!! in before..System.currentTimeMillis())
        vm.toggleTaskCompletion(done)
        // Toggling back must clear the stamp to null, not just the flag.
        assertNull(TestApp.await(vm.visibleTasks) { !it.single().isCompleted }.single().completedAt)
    }
}
