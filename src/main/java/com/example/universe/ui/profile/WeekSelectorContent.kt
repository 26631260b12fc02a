/*
 * Shows an inline week selector whose buttons move a shared week offset back or forward by one.
 */
package com.example.universe.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class WeekSelectorContent(
    private val selectedWeekOffset: MutableState<Int>
) {

    @Composable
    operator fun invoke() {
        val offset = selectedWeekOffset.value

        // Remembered once, and the lambda reads the state only when invoked, so the cached
        // instance stays correct.
        val onPrevious: () -> Unit = remember {
            { selectedWeekOffset.value -= 1 }
        }

        val onNext: () -> Unit = remember {
            { selectedWeekOffset.value += 1 }
        }

        WeekSelectorInline(
            offset,
            onPrevious,
            onNext
        )
    }
}
