/*
 * Shows the overdue and high-priority counts as two tappable pills side by side, 12dp apart and
 * top-aligned, inside a lazy list item. Each tap only sets its own caller-owned MutableState to
 * true, and nothing here sets either flag back to false.
 */
package com.example.universe.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.StatPillsItem(
    overdue: Int,
    highPriority: Int,
    showOverdueSheet: MutableState<Boolean>,
    showHighPrioritySheet: MutableState<Boolean>
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        StatPill(
            "⚠️ Overdue",
            overdue,
            onClick = remember {
                {
                    // Remembered without keys, so StatPill gets the same lambda instance on every
                    // recomposition.
                    showOverdueSheet.value = true
                }
            }
        )
        StatPill(
            "🔥 High priority",
            highPriority,
            onClick = remember {
                {
                    showHighPrioritySheet.value = true
                }
            }
        )
    }
}
