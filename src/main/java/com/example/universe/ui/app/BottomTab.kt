/*
 * Names the four bottom-bar tabs as a fixed enum.
 */
package com.example.universe.ui.app

enum class BottomTab { DASHBOARD, PLANNER, CALENDAR, PROFILE }
