/*
 * Shared dashboard building blocks: a tappable count card, a titled card that hosts any column
 * content, a task list with an empty message, and a plain spaced column, plus the due-time
 * formatter. TaskSection calls formatDue for each row's due time. PlannerTaskCard in the planner
 * also imports formatDue, so changing its pattern changes both screens.
 */
package com.example.universe.ui.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.universe.data.entity.TaskEntity
import com.example.universe.ui.common.priorityColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun StatPill(label: String, count: Int, onClick: () -> Unit) {
    // The whole card is the click target, so a tap on either the label or the count fires onClick.
    Card(modifier = Modifier.clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
            Text(label, fontSize = 13.sp)
            Text(count.toString(), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun DashboardCard(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // fillMaxWidth is chained after the caller's modifier, so the card spans the full width even
    // when the caller passes its own modifier, such as the tilt one.
    Card(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // content runs inside this Column, so whatever the caller draws gets the same 8.dp
            // gaps below the title.
            content()
        }
    }
}

/** A titled list of tasks; each row opens its task through onClick, and emptyText stands in for none. */
@Composable
fun TaskSection(
    title: String,
    tasks: List<TaskEntity>,
    emptyText: String,
    onClick: (TaskEntity) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // An empty title draws no header, which lets the dashboard cards and dialogs put the list
        // under a title of their own.
        if (title.isNotEmpty()) Text(title, fontWeight = FontWeight.SemiBold)
        if (tasks.isEmpty()) {
            // With an empty list the forEach below draws nothing, so this dimmed line (onSurface
            // at 0.6 alpha) is all that shows.
            Text(emptyText, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
        }
        tasks.forEach { task ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onClick(task) }.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) gives the title whatever width the due text leaves, so the due time
                // stays at the right edge and a long title wraps instead.
                Text(task.title, color = priorityColor(task.priority), modifier = Modifier.weight(1f))
                Text(formatDue(task.dueDate), fontSize = 13.sp)
            }
        }
    }
}

@Composable
fun WeeklyFocusCard(content: @Composable ColumnScope.() -> Unit) {
    // Only a spaced column, with no card around it, so the caller decides the framing.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
}

/**
 * A new formatter is built on each call. It reads epoch milliseconds in the default time zone and
 * locale, so month abbreviations follow the device language.
 */
internal fun formatDue(millis: Long): String =
    SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(Date(millis))
