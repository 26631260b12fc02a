/*
 * Builds the Compose UI for weekly goals: a button row that asks for a new goal, a card that lists
 * goals with a progress summary and per-goal toggle, edit and delete controls, and a dialog for
 * entering goal text. None of these composables changes a goal itself. Each one draws from the
 * values passed in and reports user actions through its callbacks, so the caller must update the
 * list and recompose. The only local state is the dialog's text field and the per-row fade
 * animations.
 */
package com.example.universe.ui.dashboard

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.universe.data.entity.WeeklyGoalEntity

/**
 * Shows a single outlined button that fills the row through its weight, and passes clicks straight
 * to onAddWeeklyGoal.
 */
@Composable
fun WeeklyGoalActions(
    onAddWeeklyGoal: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        OutlinedButton(
            onClick = onAddWeeklyGoal,
            modifier = Modifier.weight(1f)
        ) {
            Text("Add Weekly Goal")
        }
    }
}

@Composable
fun WeeklyGoalCard(
    goals: List<WeeklyGoalEntity>,
    onToggle: (WeeklyGoalEntity) -> Unit,
    onDelete: (WeeklyGoalEntity) -> Unit,
    onEdit: (WeeklyGoalEntity) -> Unit
) {
    // The count and size drive both the summary and the bar; for example, 2 checked out of 5 goals
    // gives "2 of 5 completed" and a progress of 0.4.
    val completed = goals.count { it.isChecked }
    val total = goals.size

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = "🎯 Weekly Focus",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // The summary and bar appear only for a non-empty list, so total is never zero in the
            // division below, which would otherwise give NaN from 0f / 0.
            if (goals.isNotEmpty()) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "$completed of $total completed",
                    fontSize = 13.sp,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                )
                Spacer(modifier = Modifier.height(8.dp))
                LinearProgressIndicator(
                    progress = completed.toFloat() / total,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            if (goals.isEmpty()) {
                Text(
                    text = "Write what you want to focus on this week ✨",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                )
            } else {
                // Each row calls animateFloatAsState inside the loop, and no key is given, so each
                // animation is tied to the row's position in the list. A checked goal's text fades
                // to half alpha, and an unchecked goal's text fades back to full.
                goals.forEach { goal ->
                    val alphaValue by animateFloatAsState(
                        targetValue = if (goal.isChecked) 0.5f else 1f,
                        label = "alpha"
                    )
                    val backgroundColor = if (goal.isChecked) {
                        MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f)
                    } else {
                        Color.Transparent
                    }

                    // The first padding sits outside the background, leaving a 6dp unshaded gap
                    // between rows, while the second padding insets the content 10dp inside the
                    // shaded shape.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp)
                            .background(
                                color = backgroundColor,
                                shape = MaterialTheme.shapes.medium
                            )
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The new checked value is ignored; the whole goal is handed to onToggle,
                        // so the caller decides the resulting state.
                        Checkbox(
                            checked = goal.isChecked,
                            onCheckedChange = { onToggle(goal) }
                        )

                        // Tapping the text opens the same edit path as the pencil button.
                        Text(
                            text = goal.text,
                            modifier = Modifier
                                .weight(1f)
                                .clickable { onEdit(goal) },
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = alphaValue)
                        )

                        IconButton(onClick = { onEdit(goal) }) {
                            Text("✏️")
                        }

                        // Deleting is turned off while a goal is checked, and the gray tint
                        // matches that disabled state.
                        IconButton(
                            onClick = { onDelete(goal) },
                            enabled = !goal.isChecked
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.Close,
                                contentDescription = "Delete",
                                tint = if (goal.isChecked)
                                    Color.Gray
                                else
                                    MaterialTheme.colorScheme.error
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Hosts a single-line text field inside an AlertDialog, and returns the entered text through
 * onSave.
 */
@Composable
fun WeeklyGoalDialog(
    initialText: String,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit
) {
    // remember has no key, so the field is seeded from initialText only on first composition. A
    // later initialText has no effect while the dialog stays composed.
    var text by remember { mutableStateOf(initialText) }

    // Save does nothing for empty or whitespace-only text, and otherwise passes the text
    // untrimmed. Neither branch calls onDismiss, so closing the dialog after a save is left to the
    // caller.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    if (text.isNotBlank()) onSave(text)
                }
            ) {
                Text("Save")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        title = {
            Text("Weekly Goal")
        },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                label = { Text("Goal") },
                singleLine = true
            )
        }
    )
}
