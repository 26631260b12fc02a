/*
 * Builds the app's navigation graph and picks its first screen from private SharedPreferences
 * named "auth_prefs". A stored "user_id" opens home; without one, the "onboarding_done" flag
 * chooses register or onboarding. The onboarding, login and logout callbacks write those same keys
 * and also update an in-memory user id. The home route reads that id to build its view models, and
 * shows only a spinner until it is known. Most navigation calls pop earlier routes, so Back does
 * not return to finished onboarding, auth or home screens.
 */
package com.example.universe.ui.navigation

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.example.universe.data.datastore.ExamModeDataStore
import com.example.universe.data.repository.TaskRepository
import com.example.universe.data.repository.UserRepository
import com.example.universe.data.repository.WeeklyGoalRepository
import com.example.universe.ui.app.AppEntryScreen
import com.example.universe.ui.calendar.CalendarViewModel
import com.example.universe.ui.calendar.CalendarViewModelFactory
import com.example.universe.ui.dashboard.DashboardViewModel
import com.example.universe.ui.dashboard.DashboardViewModelFactory
import com.example.universe.ui.dashboard.DashboardWeeklyGoalViewModel
import com.example.universe.ui.dashboard.DashboardWeeklyGoalViewModelFactory
import com.example.universe.ui.factory.AuthViewModelFactory
import com.example.universe.ui.login.LoginScreen
import com.example.universe.ui.login.LoginViewModel
import com.example.universe.ui.onboarding.OnboardingScreen
import com.example.universe.ui.planner.PlannerViewModel
import com.example.universe.ui.planner.PlannerViewModelFactory
import com.example.universe.ui.profile.ProfileViewModel
import com.example.universe.ui.profile.ProfileViewModelFactory
import com.example.universe.ui.Register.RegisterScreen
import com.example.universe.ui.Register.RegisterViewModel

/**
 * The repositories and store come from the caller and are handed to the view model factories
 * inside the graph, so every screen shares the same instances.
 */
@Composable
fun AppNavHost(
    userRepository: UserRepository,
    taskRepository: TaskRepository,
    weeklyGoalRepository: WeeklyGoalRepository,
    examModeStore: ExamModeDataStore,
    modifier: Modifier = Modifier
) {
    val navController = rememberNavController()

    val context = LocalContext.current

    // remember keeps one SharedPreferences reference across recompositions; the key strings used
    // here must match those written by the callbacks below.
    val prefs = remember {
        context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)
    }

    // ---------------- STATE ----------------
    var loggedInUserId by remember {
        // -1L stands for "no user", so a stored id of exactly -1 is read as logged out.
        val id = prefs.getLong("user_id", -1L)
        // Turning the sentinel into null lets the home route test for a missing user with a plain
        // null check.
        mutableStateOf(if (id != -1L) id else null)
    }

    // ---------------- START ROUTE ----------------
    val startDestination = remember {
        // This is remembered with no keys, so it is worked out only once; later preference writes
        // do not change it, and the callbacks move between routes with explicit navigate calls
        // instead.
        when {
            // With user_id 42 stored this yields "home" whatever the onboarding flag says; with no
            // id and onboarding_done true it yields "register".
            prefs.getLong("user_id", -1L) != -1L -> "home"
            prefs.getBoolean("onboarding_done", false) -> "register"
            else -> "onboarding"
        }
    }

    // ---------------- NAV GRAPH ----------------
    val navGraph: NavGraphBuilder.() -> Unit = remember(
        prefs,
        navController,
        userRepository,
        taskRepository,
        examModeStore,
        weeklyGoalRepository
    ) {
        {

            // ---------------- ONBOARDING ----------------
            composable("onboarding") {
                OnboardingScreen(
                    onContinue = {
                        prefs.edit()
                            .putBoolean("onboarding_done", true)
                            .apply()

                        navController.navigate("register") {
                            // Removing onboarding inclusively means Back from register leaves the
                            // app rather than showing onboarding again.
                            popUpTo("onboarding") { inclusive = true }
                        }
                    }
                )
            }

            // ---------------- LOGIN ----------------
            composable("login") {
                // viewModel() scopes the instance to this back-stack entry; the same factory type
                // also builds RegisterViewModel below.
                val viewModel: LoginViewModel = viewModel(
                    factory = AuthViewModelFactory(userRepository)
                )

                // On success the id is saved first, then put into state, then navigation runs, so
                // home finds a non-null id when it first composes.
                LoginScreen(
                    viewModel = viewModel,
                    onLoginSuccess = { userId ->
                        prefs.edit()
                            .putLong("user_id", userId)
                            .apply()

                        loggedInUserId = userId

                        navController.navigate("home") {
                            // popUpTo(0) with inclusive clears the whole back stack, leaving home
                            // as the only entry.
                            popUpTo(0) { inclusive = true }
                        }
                    },
                    onRegisterClick = {
                        navController.navigate("register")
                    }
                )
            }

            // ---------------- REGISTER ----------------
            composable("register") {
                val viewModel: RegisterViewModel = viewModel(
                    factory = AuthViewModelFactory(userRepository)
                )

                RegisterScreen(
                    viewModel = viewModel,
                    onRegisterSuccess = {
                        navController.navigate("login") {
                            // Both callbacks replace register with login, and nothing here stores
                            // user_id, so the user must still log in after registering.
                            popUpTo("register") { inclusive = true }
                        }
                    },
                    onLoginClick = {
                        navController.navigate("login") {
                            popUpTo("register") { inclusive = true }
                        }
                    }
                )
            }

            // ---------------- HOME ----------------
            composable("home") {

                // Copying the state into a local val lets the null check below smart-cast it for
                // the factory arguments.
                val userId = loggedInUserId

                // Show a loader until a logged-in user id is known
                if (userId == null) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                    // Returning early skips building any view model while no user id is known.
                    return@composable
                }

                // viewModel() returns the existing instance for this entry when there is one, so
                // the factory and its userId are used only the first time.
                val plannerViewModel: PlannerViewModel = viewModel(
                    factory = PlannerViewModelFactory(
                        taskRepository = taskRepository,
                        examModeStore = examModeStore,
                        userId = userId
                    )
                )

                val dashboardViewModel: DashboardViewModel = viewModel(
                    factory = DashboardViewModelFactory(
                        taskRepository = taskRepository,
                        userRepository = userRepository,
                        userId = userId
                    )
                )

                // Unlike the other factories, this one receives no user id.
                val dashboardWeeklyGoalViewModel: DashboardWeeklyGoalViewModel = viewModel(
                    factory = DashboardWeeklyGoalViewModelFactory(
                        weeklyGoalRepository = weeklyGoalRepository
                    )
                )

                // The calendar view model is built from the planner instance, so the planner has
                // to be obtained first.
                val calendarViewModel: CalendarViewModel = viewModel(
                    factory = CalendarViewModelFactory(plannerViewModel)
                )

                val profileViewModel: ProfileViewModel = viewModel(
                    factory = ProfileViewModelFactory(
                        taskRepository = taskRepository,
                        userRepository = userRepository,
                        weeklyGoalRepository = weeklyGoalRepository,
                        userId = userId
                    )
                )

                // Logout mirrors login in reverse: it removes the stored id, clears the state,
                // then navigates.
                AppEntryScreen(
                    plannerViewModel = plannerViewModel,
                    dashboardViewModel = dashboardViewModel,
                    calendarViewModel = calendarViewModel,
                    dashboardWeeklyGoalViewModel = dashboardWeeklyGoalViewModel,
                    profileViewModel = profileViewModel,
                    onLogout = {
                        prefs.edit().remove("user_id").apply()
                        loggedInUserId = null

                        navController.navigate("login") {
                            // Clearing the full stack keeps Back from returning to home after
                            // logout.
                            popUpTo(0) { inclusive = true }
                        }
                    }
                )
            }
        }
    }

    // ---------------- NAV HOST ----------------
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        builder = navGraph
    )
}
