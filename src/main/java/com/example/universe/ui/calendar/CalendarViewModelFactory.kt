/*
 * Builds CalendarViewModel instances for ViewModelProvider and hands each one the PlannerViewModel
 * given to this factory, so the calendar reads exam mode and visible tasks from that planner.
 */
package com.example.universe.ui.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.universe.ui.planner.PlannerViewModel

/**
 * Factory für [CalendarViewModel], da dieser seine Abhängigkeiten übergeben bekommen muss.
 */
class CalendarViewModelFactory(
    private val plannerViewModel: PlannerViewModel
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype such as ViewModel itself, and
        // any other class falls through to the exception.
        if (modelClass.isAssignableFrom(CalendarViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CalendarViewModel(plannerViewModel) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
