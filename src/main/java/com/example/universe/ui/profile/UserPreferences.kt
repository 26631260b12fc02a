/*
 * Holds three display toggles, each true unless given otherwise.
 */
package com.example.universe.ui.profile

data class UserPreferences(
    val weekStartsMonday: Boolean = true,
    val showCompleted: Boolean = true,
    val highlightOverdue: Boolean = true
)
