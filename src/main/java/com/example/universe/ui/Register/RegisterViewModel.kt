/*
 * Keeps the registration screen's AuthState in Compose state that only this class can write. It
 * runs the repository registration in viewModelScope, so the call is cancelled when the ViewModel
 * is cleared.
 */
package com.example.universe.ui.Register

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.universe.data.repository.UserRepository
import com.example.universe.ui.factory.AuthState
import kotlinx.coroutines.launch

class RegisterViewModel(private val repository: UserRepository) : ViewModel() {
    var uiState by mutableStateOf<AuthState>(AuthState.Idle)
        private set

    fun register(username: String, pass: String, study: String) {
        // Loading is set before the coroutine starts, so observers see it at once.
        uiState = AuthState.Loading
        viewModelScope.launch {
            // A failure whose message is null shows the fixed text "Registration failed".
            repository.register(username, pass, study)
                .onSuccess { uiState = AuthState.Success(it) }
                .onFailure { uiState = AuthState.Error(it.message ?: "Registration failed") }
        }
    }
}
