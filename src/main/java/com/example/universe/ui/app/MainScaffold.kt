/*
 * Holds the home screen's tab selection and swaps in the screen for the chosen tab. Each screen
 * receives only the view models it uses, and onLogout goes to the profile screen alone. The view
 * models come from the caller, so switching tabs does not recreate them. Only the visible tab's
 * screen is in composition.
 */
package com.example.universe.ui.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.EditCalendar
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.example.universe.ui.calendar.CalendarScreen
import com.example.universe.ui.calendar.CalendarViewModel
import com.example.universe.ui.dashboard.DashboardScreen
import com.example.universe.ui.dashboard.DashboardViewModel
import com.example.universe.ui.dashboard.DashboardWeeklyGoalViewModel
import com.example.universe.ui.planner.PlannerScreen
import com.example.universe.ui.planner.PlannerViewModel
import com.example.universe.ui.profile.ProfileScreen
import com.example.universe.ui.profile.ProfileViewModel

/** The home tabs: a bottom bar in BottomTab's order, and the selected tab's screen above it. */
@Composable
fun MainScaffold(
    dashboardViewModel: DashboardViewModel,
    plannerViewModel: PlannerViewModel,
    calendarViewModel: CalendarViewModel,
    dashboardWeeklyGoalViewModel: DashboardWeeklyGoalViewModel,
    profileViewModel: ProfileViewModel,
    onLogout: () -> Unit
) {
    // Enums are Serializable, so rememberSaveable stores the tab across rotation without a custom
    // saver. Each new entry into composition starts at DASHBOARD.
    var selectedTab by rememberSaveable { mutableStateOf(BottomTab.DASHBOARD) }

    Scaffold(
        bottomBar = {
            NavigationBar {
                BottomTab.entries.forEach { tab ->
                    val label = tab.name.lowercase().replaceFirstChar { it.uppercase() }
                    NavigationBarItem(
                        selected = tab == selectedTab,
                        onClick = { selectedTab = tab },
                        icon = {
                            Icon(
                                when (tab) {
                                    // This when and the one below cover every BottomTab, so a new
                                    // tab fails to compile until it has an icon here and a screen
                                    // below.
                                    BottomTab.DASHBOARD -> Icons.Filled.Dashboard
                                    BottomTab.PLANNER -> Icons.Filled.EditCalendar
                                    BottomTab.CALENDAR -> Icons.Filled.CalendarMonth
                                    BottomTab.PROFILE -> Icons.Filled.Person
                                },
                                contentDescription = null
                            )
                        },
                        label = { Text(label) }
                    )
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // Only the selected screen stays composed. State remembered inside a screen is dropped
            // when the user switches away, while the passed-in view models keep theirs.
            when (selectedTab) {
                BottomTab.DASHBOARD -> DashboardScreen(dashboardViewModel, dashboardWeeklyGoalViewModel)
                BottomTab.PLANNER -> PlannerScreen(plannerViewModel)
                BottomTab.CALENDAR -> CalendarScreen(calendarViewModel)
                BottomTab.PROFILE -> ProfileScreen(profileViewModel, onLogout)
            }
        }
    }
}
