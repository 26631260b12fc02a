/*
 * Renders one calendar task as a card whose expanded state belongs to the caller. The card only
 * reports taps through onToggle, so the parent decides how many cards may be open at once. The
 * title always shows, and animateContentSize animates the height change when the extra lines
 * appear or go away.
 */
package com.example.universe.ui.calendar

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.universe.data.entity.TaskEntity
import com.example.universe.ui.common.priorityColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A task of the selected day; a tap shows or hides its description, priority and due time. */
@Composable
fun CalendarExpandableTaskCard(
    task: TaskEntity,
    isExpanded: Boolean,
    onToggle: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = onToggle)) {
        Column(
            modifier = Modifier.padding(16.dp).animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(task.title, fontWeight = FontWeight.Bold)
            if (isExpanded) {
                // isNullOrBlank skips descriptions that are null, empty or only whitespace.
                if (!task.description.isNullOrBlank()) Text(task.description)
                Text("Priority: ${task.priority.name}", color = priorityColor(task.priority))
                // dueDate is read as milliseconds since the epoch and formatted in the device's
                // time zone as 24-hour time, such as 14:05. The day is left out because the card
                // is listed under its date.
                Text("Due: ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(task.dueDate))}")
            }
        }
    }
}
