/*
 * Tests CalendarViewModel on an in-memory Room database, built over a PlannerViewModel for user 1
 * and the shared exam-mode store. The main dispatcher is swapped for an unconfined test dispatcher
 * during each test. Exam mode outlives the database, so tearDown turns it off, and it also
 * restores the default time zone that a test may change.
 */
package com.example.universe

import androidx.room.Room
import com.example.universe.data.AppDatabase
import com.example.universe.data.datastore.ExamModeDataStore
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import com.example.universe.data.repository.TaskRepository
import com.example.universe.ui.calendar.CalendarViewModel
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarViewModelTest {
    /**
     * Captured when the test instance is built, before any test changes the zone, so tearDown can
     * put it back.
     */
    private val zone = TimeZone.getDefault()
    private val examStore = ExamModeDataStore(TestApp.context)
    private lateinit var db: AppDatabase
    /**
     * A fixed date keeps the results independent of today.
     */
    private val day = LocalDate.of(2026, 3, 14)

    private fun at(date: LocalDate, hour: Int, minute: Int) =
        date.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun task(title: String, type: TaskType, dueDate: Long) =
        TaskEntity(userId = 1, title = title, type = type, dueDate = dueDate)

    private fun calendar(vararg tasks: TaskEntity): CalendarViewModel {
        // The tasks are inserted before the view model is built.
        runBlocking { tasks.forEach { db.taskDao().insertTask(it) } }
        return CalendarViewModel(PlannerViewModel(TaskRepository(db.taskDao()), examStore, 1))
    }

    @Before fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        db = Room.inMemoryDatabaseBuilder(TestApp.context, AppDatabase::class.java).build()
    }

    @After fun tearDown() {
        runBlocking { examStore.setExamMode(false) }
        db.close()
        Dispatchers.resetMain()
        TimeZone.setDefault(zone)
    }

    @Test fun tasksGroupByLocalDateInSystemZone() {
        // Here both times fall on one UTC day, so grouping in UTC would merge them.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"))
        val vm = calendar(
            task("Late", TaskType.PERSONAL, at(day, 23, 59)),
            task("Early", TaskType.PERSONAL, at(day.plusDays(1), 0, 0))
        )
        TestApp.await(vm.tasksByDate) { map ->
            map.mapValues { (_, list) -> list.map { it.title } } ==
                mapOf(day to listOf("Late"), day.plusDays(1) to listOf("Early"))
        }
    }

    @Test fun selectedDayShowsItsTasksAndOnlyExamsInExamMode() {
        val vm = calendar(
            task("Exam", TaskType.EXAM, at(day, 9, 0)),
            task("Essay", TaskType.ASSIGNMENT, at(day, 11, 0)),
            task("Lecture", TaskType.LECTURE, at(day.plusDays(1), 9, 0))
        )
        // Selects the 14th, so the Lecture on the 15th must not appear.
        vm.onDateSelected(day)
        TestApp.await(vm.tasksForSelectedDate) { list -> list.map { it.title }.toSet() == setOf("Exam", "Essay") }
        // Exam mode is changed in the store rather than on the view model, so the list must follow
        // the store.
        runBlocking { examStore.setExamMode(true) }
        TestApp.await(vm.tasksForSelectedDate) { list -> list.map { it.title } == listOf("Exam") }
    }
}
