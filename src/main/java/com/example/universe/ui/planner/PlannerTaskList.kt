/*
 * Lays out a list of tasks inside a parent column. An empty list shows a dimmed placeholder line.
 * Otherwise each task becomes a card whose callbacks toggle its completion through the view model
 * or store it in the shared taskToView state.
 */
package com.example.universe.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.universe.data.entity.TaskEntity

@Composable
fun ColumnScope.PlannerTaskList(
    tasks: List<TaskEntity>,
    viewModel: PlannerViewModel,
    taskToView: MutableState<TaskEntity?>
) {
    if (tasks.isEmpty()) {
        Text(
            text = "No tasks this week!",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            style = MaterialTheme.typography.bodyLarge
        )
    } else {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each lambda captures its own task, so a tap on one card affects only that card's
            // task.
            tasks.forEach { task ->
                PlannerTaskCard(
                    task = task,
                    onToggleDone = { viewModel.toggleTaskCompletion(task) },
                    onView = { taskToView.value = task }
                )
            }
            // Adds 80 dp of empty space once, after the last card, not between cards.
            Spacer(Modifier.height(80.dp))
        }
    }
}
