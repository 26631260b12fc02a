package com.example.universe

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.universe.data.AppDatabase
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.repository.TaskRepository
import com.example.universe.data.repository.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** Seeds the app's own database and session before MainActivity starts, then starts it. */
object TestApp {
    /**
     * A getter, since Robolectric gives each test a fresh application.
     */
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * The file name and "user_id" key must match what the app's login writes, or the app opens
     * logged out.
     */
    val prefs get() = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)

    /**
     * Each call opens and closes its own handle on the app's database, so seeded rows are there
     * when MainActivity opens it.
     */
    fun <T> withDatabase(block: suspend (AppDatabase) -> T): T = runBlocking {
        val db = AppDatabase.build(context)
        try { block(db) } finally { db.close() }
    }

    /** Waits up to 5 s for the flow to emit a value that matches. */
    fun <T> await(flow: Flow<T>, until: (T) -> Boolean): T = runBlocking { withTimeout(5_000) { flow.first(until) } }

    /**
     * getOrThrow turns a failed registration into a test failure instead of a bad id.
     */
    fun register(username: String = "ada", password: String = "secret", study: String = "Physics"): Long =
        withDatabase { UserRepository(it.userDao()).register(username, password, study).getOrThrow() }

    fun addTasks(vararg tasks: TaskEntity) =
        withDatabase { db -> tasks.forEach { TaskRepository(db.taskDao()).addTask(it) } }

    /** A registered user whose session is stored as a login stores it, so the app opens on home. */
    fun loggedInUser(): Long = register().also { prefs.edit().putLong("user_id", it).commit() }

    /** Waits (the database answers on its own threads) until the text is shown. */
    fun shows(compose: ComposeTestRule): (String) -> Unit = { text ->
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).assertIsDisplayed()
    }

    /** Waits until no node shows the text any more. */
    fun gone(compose: ComposeTestRule): (String) -> Unit = { text ->
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * Callers close the scenario with use, ending the activity before the next test.
     */
    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)
}
