/*
 * Builds the dashboard from two view models: each StateFlow they expose is collected into Compose
 * state and drawn as items of one LazyColumn. Remembered holders decide which dialog sits over the
 * list. Stat pills set the overdue or high-priority flag, task rows set selectedTask, and the
 * weekly focus item sets the goal to edit or delete. The dialogs write back through
 * weeklyGoalViewModel and then clear their holder, so the next recomposition removes them. The
 * dialogs are composed after the list, so they appear above it.
 */
package com.example.universe.ui.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.universe.R
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.WeeklyGoalEntity
import com.example.universe.ui.common.rememberTiltState
import com.example.universe.ui.common.tiltCard

@Composable
fun DashboardScreen(viewModel: DashboardViewModel, weeklyGoalViewModel: DashboardWeeklyGoalViewModel) {
    val userName by viewModel.userName.collectAsState()
    // Kept as a State object rather than unwrapped with by, and handed on that way to
    // TodayTasksItem; weeklyGoals below is handled the same way.
    val todayTasks = viewModel.todayTasks.collectAsState()
    val upcomingTasks by viewModel.upcomingTasks.collectAsState()
    val completedToday by viewModel.completedToday.collectAsState()
    val overdueCount by viewModel.overdueCount.collectAsState()
    val highPriorityCount by viewModel.highPriorityCount.collectAsState()
    val overdueTasks by viewModel.overdueTasks.collectAsState()
    val highPriorityTasks by viewModel.highPriorityTasks.collectAsState()
    val studyStreak by viewModel.studyStreak.collectAsState()
    val timeRemaining by viewModel.timeRemaining.collectAsState()
    val weeklyGoals = weeklyGoalViewModel.weeklyGoals.collectAsState()

    // Plain remember rather than rememberSaveable, so open dialogs and the selected task are not
    // restored after the activity is recreated.
    val selectedTask = remember { mutableStateOf<TaskEntity?>(null) }
    val showOverdueSheet = remember { mutableStateOf(false) }
    val showHighPrioritySheet = remember { mutableStateOf(false) }
    val showWeeklyGoalDialog = remember { mutableStateOf(false) }
    val goalBeingEdited = remember { mutableStateOf<WeeklyGoalEntity?>(null) }
    val goalPendingDelete = remember { mutableStateOf<WeeklyGoalEntity?>(null) }

    val tilt = rememberTiltState(LocalContext.current)
    // One modifier built from tilt.tiltX is passed to every card that takes it, so those cards all
    // follow the same tilt value.
    val tilted = Modifier.tiltCard(tilt.tiltX)
    // remember keeps a single lambda across recompositions. It captures the selectedTask holder
    // rather than its value, so each later tap still writes the current state.
    val onTaskClick = remember { { task: TaskEntity -> selectedTask.value = task } }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            // orEmpty keeps a null name from printing as the word null.
            Text("Hi, ${userName.orEmpty()} 👋", fontSize = 24.sp, fontWeight = FontWeight.Bold)
        }
        item { StatPillsItem(overdueCount, highPriorityCount, showOverdueSheet, showHighPrioritySheet) }
        item { TodayTasksItem(todayTasks, selectedTask, tilted) }
        item {
            DashboardCard("Upcoming", tilted) {
                TaskSection("", upcomingTasks, "Nothing upcoming", onTaskClick)
            }
        }
        item {
            DashboardCard("Completed today", tilted) {
                TaskSection("", completedToday, "Nothing completed yet", onTaskClick)
            }
        }
        item {
            DashboardCard("Study streak", tilted) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The when covers every StudyStreak value with no else, so adding a value to
                    // the enum fails to compile here until it gets a drawable.
                    val image = when (studyStreak) {
                        StudyStreak.HAPPY -> R.drawable.happy
                        StudyStreak.MID -> R.drawable.mid
                        StudyStreak.SAD -> R.drawable.sad
                    }
                    Image(painterResource(image), contentDescription = studyStreak.name, modifier = Modifier.size(64.dp))
                    // The remaining-time line shows only for a positive value; at zero or below,
                    // only the image is drawn.
                    if (timeRemaining > 0) Text(formatRemaining(timeRemaining))
                }
            }
        }
        item {
            WeeklyFocusItem(weeklyGoalViewModel, goalBeingEdited, showWeeklyGoalDialog, weeklyGoals, goalPendingDelete)
        }
    }

    if (showOverdueSheet.value) {
        // Each list dialog clears only its own flag on close; a tapped task reaches onTaskClick,
        // which opens the details dialog.
        TaskListDialog("⚠️ Overdue", overdueTasks, onClose = { showOverdueSheet.value = false }, onTaskClick)
    }
    if (showHighPrioritySheet.value) {
        TaskListDialog("🔥 High priority", highPriorityTasks, onClose = { showHighPrioritySheet.value = false }, onTaskClick)
    }
    // A non-null selectedTask shows its details. Closing sets it back to null, and that removes
    // the dialog.
    selectedTask.value?.let { task ->
        TaskDetailsDialog(task, onClose = { selectedTask.value = null })
    }

    if (showWeeklyGoalDialog.value) {
        // Read once per recomposition: null means the dialog adds a new goal, anything else means
        // it edits that goal.
        val editing = goalBeingEdited.value
        // On save, the new text either becomes a new goal or replaces the text in a copy of the
        // edited entity, which keeps its other fields. Either way the dialog flag is cleared
        // afterward.
        WeeklyGoalDialog(
            initialText = editing?.text.orEmpty(),
            onDismiss = { showWeeklyGoalDialog.value = false },
            onSave = { text ->
                if (editing == null) weeklyGoalViewModel.addWeeklyGoal(text)
                else weeklyGoalViewModel.updateWeeklyGoal(editing.copy(text = text))
                showWeeklyGoalDialog.value = false
            }
        )
    }
    // Deletion happens only through the confirm button. Dismissing or Cancel just clears the
    // pending goal, which closes the dialog and leaves the goal in place.
    goalPendingDelete.value?.let { goal ->
        AlertDialog(
            onDismissRequest = { goalPendingDelete.value = null },
            confirmButton = {
                TextButton(onClick = {
                    weeklyGoalViewModel.deleteWeeklyGoal(goal)
                    goalPendingDelete.value = null
                }) { Text("Delete") }
            },
            dismissButton = {
                TextButton(onClick = { goalPendingDelete.value = null }) { Text("Cancel") }
            },
            title = { Text("Delete this goal?") },
            text = { Text(goal.text) }
        )
    }
}

/** The list behind a stat pill; a tapped task closes it and opens that task's details. */
@Composable
private fun TaskListDialog(
    title: String,
    tasks: List<TaskEntity>,
    onClose: () -> Unit,
    onTaskClick: (TaskEntity) -> Unit
) {
    // Close and dismissal both call onClose, so tapping outside the dialog and pressing the button
    // act the same.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("Close") } },
        title = { Text(title) },
        text = {
            TaskSection("", tasks, "No tasks") { task ->
                onClose()
                // onClose runs first, so the list flag is already false when selectedTask is set,
                // and only the details dialog remains on the next frame.
                onTaskClick(task)
            }
        }
    )
}

@Composable
private fun TaskDetailsDialog(task: TaskEntity, onClose: () -> Unit) {
    // Description and URL lines appear only when they hold non-blank text. Type, priority and due
    // time always show.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("Close") } },
        title = { Text(task.title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Type and priority print their enum names as declared, with no reformatting.
                Text("Type: ${task.type.name}")
                Text("Priority: ${task.priority.name}")
                Text("Due: ${formatDue(task.dueDate)}")
                if (!task.description.isNullOrBlank()) Text(task.description)
                if (!task.url.isNullOrBlank()) Text(task.url)
            }
        }
    )
}

// For example 7 hours 12 minutes 30 seconds reads "7h 12m left".
private fun formatRemaining(millis: Long): String =
    "${millis / 3_600_000}h ${millis / 60_000 % 60}m left"
