/*
 * Keeps each field as local string or enum state. The due instant is derived from the date and
 * time text on every recomposition, and a TaskEntity is built only when Save is tapped. If the
 * text does not parse, both date and time fields show an error, and Save quietly does nothing. The
 * type and priority chips list every entry of their enums, with exactly one selected.
 */
package com.example.universe.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.universe.data.entity.Priority
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The fields of a new task; the due date and time start at today and now. Save hands the task to
 * onSave only with a title and a date and time that parse; closing is left to the caller.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PlannerAddTaskDialog(
    userId: Long,
    onDismiss: () -> Unit,
    onSave: (TaskEntity) -> Unit
) {
    var title by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var type by remember { mutableStateOf(TaskType.ASSIGNMENT) }
    var priority by remember { mutableStateOf(Priority.Medium) }
    // LocalDate.toString gives ISO yyyy-MM-dd, the form LocalDate.parse reads back, so the initial
    // text always parses.
    var date by remember { mutableStateOf(LocalDate.now().toString()) }
    // HH:mm is a form LocalTime.parse accepts, so the prefilled time is valid. Seconds are dropped
    // from the current time.
    var time by remember { mutableStateOf(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))) }
    var url by remember { mutableStateOf("") }
    // Recomputed on every recomposition. Bad input such as "25:00" or "9:5" (ISO needs two digits)
    // gives null instead of throwing.
    val due = runCatching {
        LocalDateTime.of(LocalDate.parse(date), LocalTime.parse(time))
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }.getOrNull()

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    if (title.isNotBlank() && due != null) onSave(
                        TaskEntity(
                            userId = userId,
                            title = title.trim(),
                            description = description.ifBlank { null },
                            type = type,
                            priority = priority,
                            dueDate = due,
                            url = url.ifBlank { null }
                        )
                    )
                }
            ) {
                Text("Save")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("New Task") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                OutlinedTextField(title, { title = it }, label = { Text("Title") }, singleLine = true)
                OutlinedTextField(description, { description = it }, label = { Text("Description") })
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TaskType.entries.forEach {
                        FilterChip(
                            selected = it == type,
                            onClick = { type = it },
                            label = { Text(it.name.lowercase().replaceFirstChar { c -> c.uppercase() }) }
                        )
                    }
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Priority.entries.forEach {
                        // Priority chips show the enum names unchanged.
                        FilterChip(selected = it == priority, onClick = { priority = it }, label = { Text(it.name) })
                    }
                }
                OutlinedTextField(
                    date, { date = it }, label = { Text("Due date") }, placeholder = { Text("yyyy-MM-dd") },
                    isError = due == null, singleLine = true
                )
                OutlinedTextField(
                    time, { time = it }, label = { Text("Due time") }, placeholder = { Text("HH:mm") },
                    isError = due == null, singleLine = true
                )
                // The URL is stored as typed, with no format check.
                OutlinedTextField(url, { url = it }, label = { Text("URL") }, singleLine = true)
            }
        }
    )
}
