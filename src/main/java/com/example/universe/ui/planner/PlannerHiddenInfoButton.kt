/*
 * Shows a "Got it" text button that sets both shared flags, showHiddenTaskInfo and wasExamModeAdd,
 * back to false with one click.
 */
package com.example.universe.ui.planner

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun PlannerHiddenInfoButton(
    showHiddenTaskInfo: MutableState<Boolean>,
    wasExamModeAdd: MutableState<Boolean>
) {
    TextButton(
        onClick = {
            showHiddenTaskInfo.value = false
            wasExamModeAdd.value = false
        },
        content = { Text("Got it") }
    )
}
