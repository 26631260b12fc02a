/*
 * Three task priority levels; TaskEntity defaults to Medium.
 */
package com.example.universe.data.entity

enum class Priority {
    Low, Medium, High
}
