/*
 * Shows a read-only detail view of one task: a top bar with a back arrow, then the title, type,
 * priority, due time and an optional description in a padded column, ending with a full-width
 * delete button. The screen keeps no state of its own. Going back and deleting are handed to the
 * caller through onBack and onDelete.
 */
package com.example.universe.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every value shown is read from task on each composition, so the caller must pass an updated
 * TaskEntity for changes to appear.
 */
@Composable
fun PlannerTaskDetailScreen(
    task: TaskEntity,
    onBack: () -> Unit,
    onDelete: (TaskEntity) -> Unit
) {
    // Scaffold's inner padding is applied before the 20.dp padding, so the column starts below the
    // top bar rather than under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The title slot is empty, so this icon is the bar's only content; "Back"
                        // is its accessibility description.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Title
            Text(task.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)

            // Type
            val displayType = when (task.type) {
                // Only EXAM gets its own label; every other TaskType value shows as "Task".
                TaskType.EXAM -> "Exam"
                else -> "Task"
            }
            Text(text = "Type: $displayType")
            // Shows the enum constant's raw name, with no localized label.
            Text(text = "Priority: ${task.priority.name}")

            // Due date
            val dueDate = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault())
                .format(Date(task.dueDate))
            // Date(long) treats dueDate as epoch milliseconds; the month abbreviation follows the
            // device locale and the time uses the default time zone.
            Text("Due: $dueDate")

            // Description
            if (!task.description.isNullOrBlank()) {
                Divider()
                // Blank descriptions are skipped along with the divider.
                Text(task.description)
            }

            // Column spacing also applies around this spacer, so the gap above the button is 12 +
            // 24 + 12 = 48.dp.
            Spacer(modifier = Modifier.height(24.dp))

            // The screen does not close itself after onDelete(task); any navigation afterwards is
            // up to the caller.
            Button(
                onClick = { onDelete(task) },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                content = PlannerTaskDetailScreenSingletons.deleteButtonContent
            )
        }
    }
}
