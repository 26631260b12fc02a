/*
 * Draws a week navigation row with a previous chevron, a bold label from weekLabel and a next
 * chevron. The week offset lives in a shared MutableState, so any composable reading it recomposes
 * when these buttons change it.
 */
package com.example.universe.ui.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.universe.ui.common.weekLabel

@Composable
fun ColumnScope.PlannerWeekHeader(selectedWeekOffset: MutableState<Int>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = { selectedWeekOffset.value -= 1 },
            content = { Icon(Icons.Filled.ChevronLeft, "Prev") }
        )
        Text(
            text = weekLabel(selectedWeekOffset.value),
            fontWeight = FontWeight.Bold,
            fontSize = 22.sp
        )
        IconButton(
            onClick = { selectedWeekOffset.value += 1 },
            content = { Icon(Icons.Filled.ChevronRight, "Next") }
        )
    }
}
