/*
 * Shared form layout for login and register. Each screen passes its fields as a slot and receives
 * a single column centred on the screen. The AuthState drives the feedback: Loading shows a
 * spinner and disables the action button, Error shows its message, and Idle or Success add
 * nothing. AuthField binds a text field straight to a MutableState the caller owns, so the caller
 * reads the typed text when the action fires.
 */
package com.example.universe.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.example.universe.ui.factory.AuthState

/** The layout that login and register share: a title, the fields, the state, and two buttons. */
@Composable
internal fun AuthForm(
    title: String,
    state: AuthState,
    action: String,
    onAction: () -> Unit,
    switchText: String,
    onSwitch: () -> Unit,
    fields: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        fields()
        // The feedback slot sits between the fields and the button, so an error appears just above
        // the action it concerns.
        when (state) {
            is AuthState.Loading -> CircularProgressIndicator()
            is AuthState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
            else -> {}
        }
        // Disabled while Loading, so the user cannot start a second request while one is still
        // running.
        Button(onClick = onAction, enabled = state !is AuthState.Loading, modifier = Modifier.fillMaxWidth()) {
            Text(action)
        }
        TextButton(onClick = onSwitch) { Text(switchText) }
    }
}

@Composable
internal fun AuthField(label: String, value: MutableState<String>, password: Boolean = false) {
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth()
    )
}
