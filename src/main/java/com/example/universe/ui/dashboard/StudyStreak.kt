package com.example.universe.ui.dashboard

/** How recently a task was completed: under 10 hours HAPPY, under 24 hours MID, else SAD. */
enum class StudyStreak { HAPPY, MID, SAD }
