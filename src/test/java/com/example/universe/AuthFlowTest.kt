/*
 * Robolectric UI tests for onboarding, registration and login that drive the whole app and find
 * nodes by their visible text. Each TestApp.launch() is closed by use at the end of its block.
 * State kept between launches, such as the onboarding flag and user_id in TestApp.prefs and the
 * registered users, lets a later launch check what persisted.
 */
package com.example.universe

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    /**
     * An empty rule: it sets no content itself, and the app is started by TestApp.launch().
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val shows = TestApp.shows(compose)

    /**
     * onNodeWithText fails unless exactly one node matches, and performTextInput appends to
     * whatever the field already holds.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)
    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    @Test fun onboardingShowsOnceThenRegister() {
        TestApp.launch().use {
            shows("Welcome to UniVerse")
            click("Continue")
            shows("Create account")
        }
        // A fresh launch skips the welcome page, so the onboarding flag outlived the first launch.
        TestApp.launch().use { shows("Create account") }
    }

    @Test fun registerRejectsTakenUsernameAndOpensLogin() {
        TestApp.register(username = "ada")
        // commit writes synchronously, so the flag is stored before the app starts.
        TestApp.prefs.edit().putBoolean("onboarding_done", true).commit()
        TestApp.launch().use {
            type("Username", "ada"); type("Password", "pw"); type("Study", "Maths")
            click("Register")
            shows("Username already exists")
            shows("Create account")
            // The field is now found by its own text. Appending "2" turns it into "ada2", a name
            // not yet taken.
            compose.onNodeWithText("ada").performTextInput("2")
            click("Register")
            shows("Log in")
        }
    }

    @Test fun loginErrorsThenHomeKeptUntilLogout() {
        TestApp.register(username = "ada", password = "secret")
        TestApp.prefs.edit().putBoolean("onboarding_done", true).commit()
        TestApp.launch().use {
            click("Have an account? Log in")
            type("Username", "bob"); type("Password", "secret")
            click("Login")
            shows("User not found")
            // Cleared first, because typing appends and would otherwise produce "bobada".
            compose.onNodeWithText("bob").performTextClearance()
            type("Username", "ada"); type("Password", "wrong")
            click("Login")
            shows("Invalid password")
        }
        TestApp.launch().use {
            click("Have an account? Log in")
            type("Username", "ada"); type("Password", "secret")
            click("Login")
            shows("Dashboard")
            // recreate rebuilds the activity, as a configuration change does, and the user stays
            // logged in.
            it.recreate()
            shows("Dashboard")
        }
        // This launch starts on the home screen without logging in, so the session persisted
        // across launches.
        TestApp.launch().use {
            click("Profile")
            click("Log out")
            shows("Log in")
        }
        // Logging out must remove the stored user_id.
        assertFalse(TestApp.prefs.contains("user_id"))
    }
}
