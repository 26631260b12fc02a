/*
 * Holds the typed username and password in rememberSaveable state and submits them through
 * LoginViewModel.login. Once uiState becomes Success, the user id goes to onLoginSuccess.
 */
package com.example.universe.ui.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.example.universe.ui.factory.AuthState

@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    onLoginSuccess: (Long) -> Unit,
    onRegisterClick: () -> Unit
) {
    val username = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val state = viewModel.uiState

    // Keyed on the state value, so the effect reruns each time uiState changes; a Success result
    // calls onLoginSuccess from that run.
    LaunchedEffect(state) {
        if (state is AuthState.Success) onLoginSuccess(state.userId)
    }

    AuthForm(
        title = "Log in",
        state = state,
        action = "Login",
        onAction = { viewModel.login(username.value.trim(), password.value) },
        switchText = "No account? Register",
        onSwitch = onRegisterClick
    ) {
        AuthField("Username", username)
        AuthField("Password", password, password = true)
    }
}
