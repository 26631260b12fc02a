/*
 * Launches the app and prints its on-screen text without asserting anything, so it passes whatever
 * the first screen shows.
 */
package com.example.universe

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasAnyAncestor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app: launches MainActivity under Robolectric and prints the text its first screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        TestApp.launch().use {
            // Every node below a root matches. A node's Text can hold several strings, each
            // printed on its own line, and nodes without text print nothing.
            compose.onAllNodes(hasAnyAncestor(isRoot())).fetchSemanticsNodes().forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
            }
        }
    }
}
