/*
 * Draws a ring chart of three task counts with a matching legend, and a bar for stepping between
 * weeks. DonutChart turns the completed, pending and overdue counts into arcs sized by their share
 * of the total. The arcs are drawn one after another, clockwise from the top. The legend reuses
 * the same three theme colours, so each number matches its segment. WeekSelectorInline holds no
 * state: it shows the label for the offset it is given and passes the arrow taps up to its caller,
 * which owns the offset.
 */
package com.example.universe.ui.profile

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.universe.ui.common.weekLabel

/** A ring split into completed, pending and overdue shares, with the three numbers beside it. */
@Composable
fun DonutChart(completed: Int, pending: Int, overdue: Int, title: String) {
    // The order here is also the legend's order: parts[0], parts[1] and parts[2] colour the three
    // lines below, so reordering this list changes both the ring and the legend.
    val parts = listOf(
        completed to MaterialTheme.colorScheme.secondary,
        pending to MaterialTheme.colorScheme.primary,
        overdue to MaterialTheme.colorScheme.error
    )
    val total = completed + pending + overdue
    // A faint ring colour, used only when there is nothing to show.
    val empty = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Box(contentAlignment = Alignment.Center) {
            Canvas(Modifier.size(96.dp)) {
                val stroke = Stroke(width = 14.dp.toPx())
                // A zero total would make every sweep 0f/0, which is NaN in Float maths and not an
                // error. So an all-zero chart draws one full faint ring instead.
                if (total == 0) {
                    drawArc(empty, 0f, 360f, false, style = stroke)
                } else {
                    // Canvas angles start at 3 o'clock and grow clockwise, so -90 puts the first
                    // arc at 12 o'clock.
                    var start = -90f
                    // Each share becomes count/total of 360 degrees. For example, 3 completed, 1
                    // pending and 0 overdue give a total of 4 and sweeps of 270, 90 and 0,
                    // starting at -90, 180 and 270. A zero count draws nothing.
                    parts.forEach { (count, color) ->
                        val sweep = 360f * count / total
                        drawArc(color, start, sweep, false, style = stroke)
                        // Each arc begins where the previous one ended, and the sweeps add up to
                        // 360, so the ring closes with no gap.
                        start += sweep
                    }
                }
            }
            // Drawn inside the same Box, so the total sits centred inside the ring.
            Text(total.toString(), fontWeight = FontWeight.Bold)
        }
        Column {
            Text(title, fontWeight = FontWeight.Bold)
            Text("Completed: $completed", color = parts[0].second)
            Text("Pending: $pending", color = parts[1].second)
            Text("Overdue: $overdue", color = parts[2].second)
        }
    }
}

/**
 * Has no state of its own. The label comes from weekLabel(offset), and the arrows only call back
 * to the caller, which must change the offset and recompose for the label to move.
 */
@Composable
fun WeekSelectorInline(offset: Int, onPrevious: () -> Unit, onNext: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onPrevious) { Icon(Icons.Filled.ChevronLeft, "Previous week") }
        Text(weekLabel(offset), fontWeight = FontWeight.Bold)
        IconButton(onClick = onNext) { Icon(Icons.Filled.ChevronRight, "Next week") }
    }
}
