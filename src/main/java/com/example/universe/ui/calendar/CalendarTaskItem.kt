/*
 * Shows one task of a lazy list as an expandable card whose open state lives in one MutableState
 * shared by all items, so at most one task id is expanded at a time.
 */
package com.example.universe.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.universe.data.entity.TaskEntity

@Composable
internal fun LazyItemScope.CalendarTaskItem(
    task: TaskEntity,
    expandedTaskId: MutableState<Long?>
) {
    // Reading the shared value here makes every item recompose when another card opens or closes.
    val isExpanded = expandedTaskId.value == task.id
    // Toggles between this task being expanded and no task being expanded
    val onToggle = remember(task) {
        {
            expandedTaskId.value = if (expandedTaskId.value == task.id) null else task.id
        }
    }
    CalendarExpandableTaskCard(
        task = task,
        isExpanded = isExpanded,
        onToggle = onToggle
    )
}
