/*
 * Shows the registration form and moves on once the view model reports success. The three fields
 * survive configuration changes through rememberSaveable. Username and study are trimmed before
 * register is called, while the password is passed exactly as typed.
 */
package com.example.universe.ui.Register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.example.universe.ui.factory.AuthState
import com.example.universe.ui.login.AuthField
import com.example.universe.ui.login.AuthForm

@Composable
fun RegisterScreen(
    viewModel: RegisterViewModel,
    onRegisterSuccess: () -> Unit,
    onLoginClick: () -> Unit
) {
    val username = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val study = rememberSaveable { mutableStateOf("") }
    val state = viewModel.uiState

    // Keyed on the state, so the effect runs again only when uiState changes. A Success state
    // therefore calls onRegisterSuccess once, not on every recomposition.
    LaunchedEffect(state) {
        if (state is AuthState.Success) onRegisterSuccess()
    }

    AuthForm(
        title = "Create account",
        state = state,
        action = "Register",
        onAction = { viewModel.register(username.value.trim(), password.value, study.value.trim()) },
        switchText = "Have an account? Log in",
        onSwitch = onLoginClick
    ) {
        AuthField("Username", username)
        AuthField("Password", password, password = true)
        AuthField("Study", study)
    }
}
