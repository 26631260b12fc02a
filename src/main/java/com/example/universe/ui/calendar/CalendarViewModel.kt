package com.example.universe.ui.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import com.example.universe.ui.planner.PlannerViewModel

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * ViewModel für den CalendarScreen.
 *
 * Bezieht Exam-Mode und sichtbare Tasks aus dem [PlannerViewModel].
 *
 * Exponiert:
 * - [selectedDate]: Das aktuell im Kalender ausgewählte Datum.
 * - [tasksForSelectedDate]: Alle Tasks am ausgewählten Datum (gemäß Exam-Mode).
 * - [taskDates]: Alle Datumswerte, die mindestens einen Task besitzen – als
 *   Punkt-Indikator im Kalender verwendet.
 * - [examMode]: Spiegel des PlannerViewModel-Exam-Mode-StateFlows.
 */
class CalendarViewModel(
    plannerViewModel: PlannerViewModel
) : ViewModel() {

    /** Exam-Mode-State direkt von der Planner-Fassade. */
    val examMode: StateFlow<Boolean> = plannerViewModel.examMode

    /** Sichtbare Tasks aus dem PlannerViewModel. */
    private val allTasks: StateFlow<List<TaskEntity>> = plannerViewModel.visibleTasks

    /**
     * Read once at construction, so the default date stays fixed if the screen outlives midnight
     * until the user picks another date.
     */
    private val _selectedDate = MutableStateFlow(LocalDate.now())
    /**
     * Das Datum, das der Benutzer im Kalender ausgewählt hat.
     * Standardmäßig ist dies das heutige Datum.
     */
    val selectedDate: StateFlow<LocalDate> = _selectedDate

    /**
     * Nach Fälligkeitsdatum gruppierte Tasks.
     * Tasks werden aus ihren `dueDate`-Millisekunden ins lokale Datum umgerechnet.
     */
    val tasksByDate: StateFlow<Map<LocalDate, List<TaskEntity>>> = allTasks
        .map { tasks ->
            tasks.groupBy { task ->
                Instant.ofEpochMilli(task.dueDate)
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate()
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Flacher Task-Feed für den ausgewählten Tag.
     * Im Exam-Mode sind nur EXAM-Tasks sichtbar.
     */
    val tasksForSelectedDate: StateFlow<List<TaskEntity>> = combine(
        tasksByDate,
        selectedDate,
        examMode
    ) { map, date, inExamMode ->
        val tasks = map[date] ?: emptyList()
        // Filtering happens after the day lookup, so taskDates still marks days holding only
        // non-EXAM tasks while exam mode is on.
        if (inExamMode) {
            tasks.filter { it.type == TaskType.EXAM }
        } else {
            tasks
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Alle Datumswerte, die mindestens einen Task besitzen.
     */
    val taskDates: StateFlow<Set<LocalDate>> = tasksByDate
        .map { it.keys }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptySet())

    /**
     * Setzt das gewählte Datum im Kalender und löst über den nachgelagerten
     * [combine] automatisch eine Neuberechnung von [tasksForSelectedDate] aus.
     */
    fun onDateSelected(date: LocalDate) {
        // Selecting the date that is already set emits nothing, since a StateFlow ignores equal
        // values.
        _selectedDate.value = date
    }
}
