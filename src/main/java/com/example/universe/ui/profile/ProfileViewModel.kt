/*
 * Turns one user's task list into profile statistics and manages the current week's goals. A
 * single task flow from the repository feeds every counter; each is mapped separately and held as
 * a StateFlow that keeps its upstream alive for five seconds after the last collector leaves. The
 * user record is read once at construction. Weekly goals come from a separate flow keyed by the
 * Monday of the week in which the view model was created. Goal edits only launch repository calls,
 * and no local copy of the goals is kept.
 */
package com.example.universe.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import com.example.universe.data.entity.UserEntity
import com.example.universe.data.entity.WeeklyGoalEntity
import com.example.universe.data.repository.TaskRepository
import com.example.universe.data.repository.UserRepository
import com.example.universe.data.repository.WeeklyGoalRepository
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val taskRepository: TaskRepository,
    private val userRepository: UserRepository,
    private val weeklyGoalRepository: WeeklyGoalRepository,
    private val userId: Long
) : ViewModel() {

    /**
     * Null until the one-shot lookup in init completes, so consumers must handle the empty state.
     */
    private val _user = MutableStateFlow<UserEntity?>(null)
    val user: StateFlow<UserEntity?> = _user.asStateFlow()

    init {
        viewModelScope.launch {
            // A single read rather than a flow, so later changes to the stored user are not picked
            // up by this view model.
            _user.value = userRepository.getUserById(userId)
        }
    }

    // all tasks of the user; the counters below are derived from this flow
    private val tasks = taskRepository.getTasksForUser(userId)

    val allTasks: StateFlow<List<TaskEntity>> = tasks
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val completedCount: StateFlow<Int> = tasks.map { list -> list.count { it.isCompleted } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // pending: not completed and no due date (0) or due date not yet passed
    val pendingCount: StateFlow<Int> = tasks.map { list ->
        val now = System.currentTimeMillis()
        // Uses >= so a task due exactly now is pending rather than overdue. `now` is read only
        // when the list emits, so a task stays pending past its due time until the list emits
        // again.
        list.count { !it.isCompleted && (it.dueDate == 0L || it.dueDate >= now) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // overdue: not completed and due date has passed, regardless of type
    val overdueCount: StateFlow<Int> = tasks.map { list ->
        val now = System.currentTimeMillis()
        // The exact complement of pending among incomplete tasks, so a dueDate of 0 never counts
        // as overdue.
        list.count { !it.isCompleted && it.dueDate != 0L && it.dueDate < now }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // exam tasks are counted separately
    val pendingExams: StateFlow<Int> = tasks.map { list ->
        val now = System.currentTimeMillis()
        // Same pending rule as above, restricted to EXAM tasks.
        list.count { it.type == TaskType.EXAM && !it.isCompleted && (it.dueDate == 0L || it.dueDate >= now) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val overdueExams: StateFlow<Int> = tasks.map { list ->
        val now = System.currentTimeMillis()
        // Same overdue rule as above, restricted to EXAM tasks.
        list.count { it.type == TaskType.EXAM && !it.isCompleted && it.dueDate != 0L && it.dueDate < now }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val completedExams: StateFlow<Int> = tasks.map { list -> list.count { it.isCompleted && it.type == TaskType.EXAM } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)
    /**
     * Excludes exams, unlike completedCount, so completedCount equals completedTasks plus
     * completedExams.
     */
    val completedTasks: StateFlow<Int> = tasks.map { list ->
        list.count { it.isCompleted && it.type != TaskType.EXAM }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // share of completed exams among all exams (completed, pending and overdue)
    val examFocusRatio: StateFlow<Float> = combine(
        completedExams,
        pendingExams,
        overdueExams
    ) { done, pending, overdue ->
        val total = pending + done + overdue
        // Example: 3 done, 1 pending and 2 overdue gives 3 / 6 = 0.5. With no exams the result is
        // 0 rather than a division by zero.
        if (total == 0) 0f else done.toFloat() / total.toFloat()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0f)

    // weekly completed tasks: map of last 7 days with completion counts
    val weeklyCompleted: StateFlow<Map<LocalDate, Int>> = tasks.map { list ->
        val today = LocalDate.now()
        // minusDays(6) with inclusive bounds covers seven calendar days ending today, e.g. the 4th
        // through the 10th. Days with no completions are absent from the map rather than mapped to
        // 0.
        val weekAgo = today.minusDays(6)
        // Completed tasks without a completedAt are dropped. Timestamps become dates in the
        // device's default zone.
        list.filter { it.isCompleted }.mapNotNull { it.completedAt }
            .map { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate() }
            .filter { it >= weekAgo && it <= today }
            .groupingBy { it }.eachCount()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    val weeklyExamCompleted: StateFlow<Map<LocalDate, Int>> = tasks.map { list ->
        val today = LocalDate.now()
        val weekAgo = today.minusDays(6)
        // Same seven-day window and grouping as weeklyCompleted, but only for completed EXAM
        // tasks.
        list.filter { it.type == TaskType.EXAM && it.isCompleted }.mapNotNull { it.completedAt }
            .map { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate() }
            .filter { it >= weekAgo && it <= today }
            .groupingBy { it }.eachCount()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    // weekly goals tied to this week start (Monday)
    private val currentWeekStart: Long =
        LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant()
            .toEpochMilli()
    /**
     * The week start is fixed at construction. with(MONDAY) moves back to the Monday of the same
     * week, so on a Sunday it goes back six days.
     */
    val weeklyGoals: StateFlow<List<WeeklyGoalEntity>> =
        weeklyGoalRepository.getWeeklyGoalsForWeek(currentWeekStart)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Returns the launched Job. The goal is always filed under the construction-time week start.
     */
    fun addWeeklyGoal(text: String) = viewModelScope.launch {
        weeklyGoalRepository.addGoal(currentWeekStart, text)
    }

    /**
     * Fire-and-forget; the Job is cancelled if the view model is cleared first.
     */
    fun toggleWeeklyGoal(goal: WeeklyGoalEntity) =
        viewModelScope.launch { weeklyGoalRepository.toggleGoal(goal) }

    /**
     * Passes the given entity through unchanged; the repository decides what is written.
     */
    fun updateWeeklyGoal(goal: WeeklyGoalEntity) =
        viewModelScope.launch { weeklyGoalRepository.updateGoal(goal) }

    /**
     * Launched like the other goal edits and returns its Job.
     */
    fun deleteWeeklyGoal(goal: WeeklyGoalEntity) =
        viewModelScope.launch { weeklyGoalRepository.deleteGoal(goal) }

}
