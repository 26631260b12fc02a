/*
 * Shows a red Delete text button that asks the view model to delete this task, then sets the
 * shared taskToDelete state back to null.
 */
package com.example.universe.ui.planner

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.universe.data.entity.TaskEntity

@Composable
fun PlannerDeleteButton(
    viewModel: PlannerViewModel,
    task: TaskEntity,
    taskToDelete: MutableState<TaskEntity?>
) {
    TextButton(
        onClick = {
            viewModel.deleteTask(task)
            taskToDelete.value = null
        },
        content = { Text("Delete", color = MaterialTheme.colorScheme.error) }
    )
}
