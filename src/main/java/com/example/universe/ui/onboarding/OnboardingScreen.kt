/*
 * A stateless welcome screen with a heading, a short description and a Continue button. What
 * follows the tap is left entirely to onContinue.
 */
package com.example.universe.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun OnboardingScreen(onContinue: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Welcome to UniVerse", style = MaterialTheme.typography.headlineMedium)
        // This text can wrap. TextAlign.Center centres each wrapped line, which the column's
        // horizontal alignment alone does not do.
        Text(
            "Plan your week, track tasks and exams, and keep your study streak going.",
            textAlign = TextAlign.Center
        )
        Button(onClick = onContinue) { Text("Continue") }
    }
}
