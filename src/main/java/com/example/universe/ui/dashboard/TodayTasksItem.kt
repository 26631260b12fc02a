/*
 * Shows today's tasks in a dashboard card titled "Today", with a placeholder message when the list
 * is empty, and stores a tapped task in the caller's selectedTask state.
 */
package com.example.universe.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.example.universe.data.entity.TaskEntity

@Composable
fun LazyItemScope.TodayTasksItem(
    todayTasks: State<List<TaskEntity>>,
    selectedTask: MutableState<TaskEntity?>,
    modifier: Modifier = Modifier
) {
    DashboardCard(
        title = "Today",
        modifier = modifier
    ) {
        // Reading .value inside the card body subscribes this content to todayTasks, so a new list
        // recomposes it.
        val tasks = todayTasks.value
        TaskSection(
            "",
            tasks,
            "No tasks today 🎉",
            onClick = remember {
                { task: TaskEntity -> selectedTask.value = task }
            }
        )
    }
}
