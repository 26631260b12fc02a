/*
 * Turns one user's task stream from the repository into dashboard state: the user's name, tasks
 * due today, later tasks, tasks completed today, overdue and high-priority tasks with their
 * counts, and a study-streak mood with a countdown. Every list and count is its own map over the
 * same repository flow, converted with stateIn so it holds a starting value until the first list
 * arrives. The streak works differently: a collector started at construction finds the newest
 * completion time in each list and restarts a once-per-second timer job that writes the mood and
 * remaining time.
 */
package com.example.universe.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.universe.data.entity.Priority
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.repository.TaskRepository
import com.example.universe.data.repository.UserRepository
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DashboardViewModel(
    private val taskRepository: TaskRepository,
    private val userRepository: UserRepository,
    private val userId: Long
) : ViewModel() {

    /**
     * Null until the lookup finishes, and stays null if the repository returns no user.
     */
    private val _userName = MutableStateFlow<String?>(null)
    val userName: StateFlow<String?> = _userName.asStateFlow()

    init {
        viewModelScope.launch {
            val user = userRepository.getUserById(userId)
            _userName.value = user?.username
        }
    }

    private val allTasks: Flow<List<TaskEntity>> =
        taskRepository.getTasksForUser(userId)

    /**
     * Half-open range: a task due exactly at next midnight is left out here and appears in
     * upcomingTasks. WhileSubscribed(5_000) keeps the repository flow collected for five seconds
     * after the last collector stops.
     */
    val todayTasks: StateFlow<List<TaskEntity>> = allTasks
        .map { tasks ->
            tasks.filter { !it.isCompleted && it.dueDate in todayStartMillis until tomorrowStartMillis }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Together with todayTasks and overdueTasks, this splits incomplete tasks at today's and
     * tomorrow's midnight; sorted earliest due first.
     */
    val upcomingTasks: StateFlow<List<TaskEntity>> = allTasks
        .map { tasks ->
            tasks
                .filter { !it.isCompleted && it.dueDate >= tomorrowStartMillis }
                .sortedBy { it.dueDate }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Keeps tasks completed today: completedAt in the same half-open range as todayTasks' due dates.
     */
    val completedToday: StateFlow<List<TaskEntity>> = allTasks
        .map { it.filter { t -> t.isCompleted && t.completedAt?.let { at -> at in todayStartMillis until tomorrowStartMillis } == true } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * A task due earlier today is not counted; only due dates before today's midnight are.
     */
    val overdueCount: StateFlow<Int> = allTasks
        .map { tasks ->
            tasks.count { !it.isCompleted && it.dueDate < todayStartMillis }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    val highPriorityCount: StateFlow<Int> = allTasks
        .map { tasks ->
            tasks.count { !it.isCompleted && it.priority == Priority.High }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    // The tasks behind the two counts above, listed when a count is tapped.
    val overdueTasks: StateFlow<List<TaskEntity>> = allTasks
        .map { tasks -> tasks.filter { !it.isCompleted && it.dueDate < todayStartMillis } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val highPriorityTasks: StateFlow<List<TaskEntity>> = allTasks
        .map { tasks -> tasks.filter { !it.isCompleted && it.priority == Priority.High } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * SAD with zero remaining until the first task list arrives.
     */
    private val _studyStreak = MutableStateFlow(StudyStreak.SAD)
    val studyStreak: StateFlow<StudyStreak> = _studyStreak.asStateFlow()
    private val _timeRemaining = MutableStateFlow(0L)
    val timeRemaining: StateFlow<Long> = _timeRemaining.asStateFlow()
    /**
     * Replaced on each new task list so only one loop writes the streak flows.
     */
    private var streakTimerJob: Job? = null

    /**
     * Runs after the property initializers above it, so allTasks and streakTimerJob are already
     * set when collecting starts.
     */
    init {
        loadUser()
        observeStudyStreak()
    }

    private fun loadUser() {
        viewModelScope.launch {
            val user = userRepository.getUserById(userId)
            _userName.value = user?.username
        }
    }

    /**
     * A getter, so midnight is recomputed each time a filter runs: lists reflect the date when the
     * latest task list arrived.
     */
    private val todayStartMillis: Long
        get() = LocalDate.now()
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

    private val tomorrowStartMillis: Long
        get() = LocalDate.now()
            .plusDays(1)
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

    private fun observeStudyStreak() {
        viewModelScope.launch {
            allTasks.collect { tasks ->

                val lastTaskCompleted = tasks
                    .filter { it.isCompleted && it.completedAt != null }
                    .mapNotNull { it.completedAt }
                    .maxOrNull()

                // No completion times means no streak: stop the timer and reset to SAD with zero
                // remaining.
                if (lastTaskCompleted == null) {
                    streakTimerJob?.cancel()
                    _studyStreak.value = StudyStreak.SAD
                    _timeRemaining.value = 0L
                    return@collect
                }

                // Runs on every emission, even when the newest completion time is unchanged; the
                // restarted timer then yields the same values.
                startStreakTimer(lastTaskCompleted)
            }
        }
    }

    // Re-evaluates the streak state and the remaining time once per second.
    @OptIn(kotlin.time.ExperimentalTime::class)
    private fun startStreakTimer(lastTaskCompleted: Long) {
        streakTimerJob?.cancel()
        streakTimerJob = viewModelScope.launch {
            while (true) {
                // A completion time in the future makes elapsed negative, which reads as HAPPY
                // with more than ten hours remaining.
                val elapsed = System.currentTimeMillis() - lastTaskCompleted

                val streak = when {
                    // Example: completed 3 hours ago gives elapsed 10,800,000 ms, HAPPY; 15 hours
                    // ago, MID; 30 hours ago, SAD.
                    elapsed < 10.toDuration(DurationUnit.HOURS).inWholeMilliseconds -> StudyStreak.HAPPY
                    elapsed < 24.toDuration(DurationUnit.HOURS).inWholeMilliseconds -> StudyStreak.MID
                    else -> StudyStreak.SAD
                }

                _studyStreak.value = streak
                // Counts down only the HAPPY window: 3 hours elapsed leaves 25,200,000 ms, and
                // anything past 10 hours gives 0 even while MID.
                _timeRemaining.value = (10.toDuration(DurationUnit.HOURS).inWholeMilliseconds - elapsed).coerceAtLeast(0)

                // Cancellation takes effect here, ending the loop when a new list restarts the
                // timer or viewModelScope is cancelled.
                delay(1000L)
            }
        }
    }
}
