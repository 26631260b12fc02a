/*
 * Categories a task can belong to, held in TaskEntity.type.
 */
package com.example.universe.data.entity

enum class TaskType { EXAM, ASSIGNMENT, LECTURE, PERSONAL }
