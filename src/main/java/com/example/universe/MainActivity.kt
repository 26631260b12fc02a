/*
 * Sets up the app's data layer once per onCreate and hands it to the Compose UI. The Room database
 * is opened first, each of its three DAOs is wrapped in a repository, and an exam-mode preference
 * store is created on the application context. All four go to the navigation host inside the app
 * theme. The exam-mode flag is collected as state, so any write to the store recomposes the theme,
 * and an enabled flag switches the whole UI to the dark theme.
 */
package com.example.universe

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.example.universe.data.AppDatabase
import com.example.universe.data.datastore.ExamModeDataStore
import com.example.universe.data.repository.TaskRepository
import com.example.universe.data.repository.UserRepository
import com.example.universe.data.repository.WeeklyGoalRepository
import com.example.universe.ui.navigation.AppNavHost
import com.example.universe.ui.theme.UniVerseTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before setContent so that every repository below shares this one database object.
        val database = AppDatabase.build(this)
        val userRepository = UserRepository(database.userDao())
        val taskRepository = TaskRepository(database.taskDao())
        val weeklyGoalRepository = WeeklyGoalRepository(database.weeklyGoalDao())
        val examModeStore = ExamModeDataStore(applicationContext)

        setContent {
            // The store has no value before its first emission, so the flag reads false until then
            // and the first frame uses the light theme.
            val examMode by examModeStore.getExamModeFlow().collectAsState(initial = false)
            UniVerseTheme(darkTheme = examMode) {
                Surface(modifier = Modifier.fillMaxSize()) {
                    AppNavHost(
                        userRepository = userRepository,
                        taskRepository = taskRepository,
                        weeklyGoalRepository = weeklyGoalRepository,
                        examModeStore = examModeStore
                    )
                }
            }
        }
    }
}
