/*
 * Feeds three exam counts into a donut chart titled "Exams".
 */
package com.example.universe.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class ExamsDonutContent(
    private val completedExams: State<Int>,
    private val pendingExams: State<Int>,
    private val overdueExams: State<Int>
) {

    @Composable
    operator fun invoke() {
        // Reading each State's value here subscribes this composable, so the chart redraws when a
        // count changes.
        DonutChart(
            completed = completedExams.value,
            pending = pendingExams.value,
            overdue = overdueExams.value,
            title = "Exams"
        )
    }
}
