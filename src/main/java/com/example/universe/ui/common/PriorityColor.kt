/*
 * Maps each task priority to a color from the current Material theme, so it can only be called
 * from a composable; High borrows the theme's error color.
 */
package com.example.universe.ui.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.example.universe.data.entity.Priority

@Composable
fun priorityColor(priority: Priority): Color = when (priority) {
    Priority.High   -> MaterialTheme.colorScheme.error
    Priority.Medium -> MaterialTheme.colorScheme.primary        // theme primary tone
    Priority.Low    -> MaterialTheme.colorScheme.secondary      // theme secondary tone
}
