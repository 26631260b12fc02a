/*
 * Shows either the week's task list or one task's detail view, depending on taskToView. Tasks come
 * from visibleTasks and are narrowed to the chosen week before they reach PlannerTaskList. New
 * tasks go through PlannerAddTaskDialog to viewModel.addTask. Deletion is requested from the
 * detail view into taskToDelete and confirmed in a dialog that works in either mode.
 * wasExamModeAdd and showHiddenTaskInfo are set together after a hidden add and cleared together
 * when the notice is dismissed.
 */
package com.example.universe.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import com.example.universe.ui.common.isInWeek
import com.example.universe.ui.common.toLocalDate

/** The week's tasks with an exam-mode switch; a tapped task opens in place of the list. */
@Composable
fun PlannerScreen(viewModel: PlannerViewModel) {
    val tasks by viewModel.visibleTasks.collectAsState()
    val examMode by viewModel.examMode.collectAsState()
    // Saved across recreation and starts at 0; it is only read by the week filter and changed by
    // PlannerWeekHeader.
    val selectedWeekOffset = rememberSaveable { mutableStateOf(0) }
    val taskToView = remember { mutableStateOf<TaskEntity?>(null) }
    val taskToDelete = remember { mutableStateOf<TaskEntity?>(null) }
    val showAddDialog = remember { mutableStateOf(false) }
    val showHiddenTaskInfo = remember { mutableStateOf(false) }
    val wasExamModeAdd = remember { mutableStateOf(false) }

    // The detail view closes once its task is gone from the list, as after its deletion.
    LaunchedEffect(tasks) {
        val viewed = taskToView.value
        // The match is by id, not equality, so an updated copy of the same task keeps the view
        // open; only a task that has gone from the list closes it.
        if (viewed != null && tasks.none { it.id == viewed.id }) taskToView.value = null
    }

    val viewed = taskToView.value
    // The detail view replaces the whole list, so the list's scroll state leaves composition and
    // starts at the top again on return.
    if (viewed != null) {
        PlannerTaskDetailScreen(
            task = viewed,
            onBack = { taskToView.value = null },
            onDelete = { taskToDelete.value = it }
        )
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            PlannerWeekHeader(selectedWeekOffset)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .toggleable(value = examMode, role = Role.Switch, onValueChange = viewModel::setExamMode),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Exam mode")
                Switch(checked = examMode, onCheckedChange = null)
            }
            Button(onClick = { showAddDialog.value = true }, modifier = Modifier.fillMaxWidth()) {
                Text("Add Task")
            }
            PlannerTaskList(
                tasks = tasks.filter { it.dueDate.toLocalDate().isInWeek(selectedWeekOffset.value) },
                viewModel = viewModel,
                taskToView = taskToView
            )
        }
    }

    if (showAddDialog.value) {
        PlannerAddTaskDialog(
            userId = viewModel.userId,
            onDismiss = { showAddDialog.value = false },
            onSave = { task ->
                viewModel.addTask(task)
                showAddDialog.value = false
                // Exam mode lists exams only, so the new task would seem lost without a word.
                if (examMode && task.type != TaskType.EXAM) {
                    // Both flags are raised together and lowered together in the notice's dismiss
                    // handler.
                    wasExamModeAdd.value = true
                    showHiddenTaskInfo.value = true
                }
            }
        )
    }

    // Composed outside the list-or-detail branch, so the confirmation can appear over either view.
    taskToDelete.value?.let { task ->
        AlertDialog(
            onDismissRequest = { taskToDelete.value = null },
            confirmButton = { PlannerDeleteButton(viewModel, task, taskToDelete) },
            dismissButton = { TextButton(onClick = { taskToDelete.value = null }) { Text("Cancel") } },
            title = { Text("Delete task?") },
            text = { Text("\"${task.title}\" will be removed for good.") }
        )
    }

    if (showHiddenTaskInfo.value) {
        // Tapping outside clears both flags here. The confirm button gets both holders.
        AlertDialog(
            onDismissRequest = {
                showHiddenTaskInfo.value = false
                wasExamModeAdd.value = false
            },
            confirmButton = { PlannerHiddenInfoButton(showHiddenTaskInfo, wasExamModeAdd) },
            title = { Text("Task hidden") },
            text = { Text("Exam mode shows exams only. The task is saved and shows again once exam mode is off.") }
        )
    }
}
