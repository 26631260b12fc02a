/*
 * Draws one planner task as a clickable card. The checkbox calls onToggleDone and drops the value
 * it is handed, so the caller must work out the new state from task.isCompleted. The type and due
 * line reuses the dashboard's formatDue, so it shares that format.
 */
package com.example.universe.ui.planner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.example.universe.data.entity.TaskEntity
import com.example.universe.ui.common.priorityColor
import com.example.universe.ui.dashboard.formatDue

/** One task in the planner: a priority stripe, a done checkbox, and a tap that opens the task. */
@Composable
fun PlannerTaskCard(
    task: TaskEntity,
    onToggleDone: () -> Unit,
    onView: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onView)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A fixed 6.dp by 64.dp bar in the priority colour; a card taller than 64.dp shows it
            // shorter than the card.
            Spacer(Modifier.width(6.dp).height(64.dp).background(priorityColor(task.priority)))
            // The new checked value is discarded. The checkbox takes its own taps, so toggling it
            // does not also open the task.
            Checkbox(checked = task.isCompleted, onCheckedChange = { onToggleDone() })
            Column(modifier = Modifier.weight(1f).padding(vertical = 8.dp)) {
                Text(
                    task.title,
                    fontWeight = FontWeight.Bold,
                    textDecoration = if (task.isCompleted) TextDecoration.LineThrough else null
                )
                Text(
                    "${task.type.name.lowercase().replaceFirstChar { it.uppercase() }} · ${formatDue(task.dueDate)}",
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
