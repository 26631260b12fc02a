/*
 * Room row for a checkable weekly goal, grouped by its weekStart value and unchecked by default.
 */
package com.example.universe.data.entity

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Immutable
@Entity(tableName = "weekly_goals")
data class WeeklyGoalEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val weekStart: Long,
    val text: String,
    val isChecked: Boolean = false
)
