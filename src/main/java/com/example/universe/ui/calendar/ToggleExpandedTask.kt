/*
 * Click handler that expands its task or collapses it if it is already expanded; the shared state
 * holds one id, so at most one task is expanded.
 */
package com.example.universe.ui.calendar

import androidx.compose.runtime.MutableState

import com.example.universe.data.entity.TaskEntity

class ToggleExpandedTask(
    private val task: TaskEntity,
    private val expandedTaskId: MutableState<Long?>
) : () -> Unit {
    override fun invoke() {
        expandedTaskId.value = if (expandedTaskId.value == task.id) null else task.id
    }
}
