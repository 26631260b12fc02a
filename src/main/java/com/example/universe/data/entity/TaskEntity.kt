/*
 * Room row for a task owned by a user through userId, with due, completion, creation and update
 * times stored as Long timestamps.
 */
package com.example.universe.data.entity

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The createdAt and updatedAt defaults are read from the clock when the object is built, not when
 * Room stores it.
 */
@Immutable
@Entity(tableName = "tasks")
data class TaskEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val userId: Long, // Links task to UserEntity
    val title: String,
    val description: String? = null,
    val type: TaskType, // EXAM, ASSIGNMENT, LECTURE, PERSONAL
    val priority: Priority = Priority.Medium,
    val dueDate: Long, // Stored as Long (timestamp)
    val isCompleted: Boolean = false,
    val completedAt: Long? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val url: String? = null,
    val updatedAt: Long = System.currentTimeMillis()
)
