/*
 * Runs a login through UserRepository and shows its progress as Compose state. uiState moves from
 * Idle to Loading, then to Success with the user id or Error with a message.
 */
package com.example.universe.ui.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.universe.data.repository.UserRepository
import com.example.universe.ui.factory.AuthState
import kotlinx.coroutines.launch

class LoginViewModel(private val repository: UserRepository) : ViewModel() {
    /**
     * Backed by mutableStateOf, so screens reading uiState recompose on each change. Only this
     * class can assign it.
     */
    var uiState by mutableStateOf<AuthState>(AuthState.Idle)
        private set

    fun login(username: String, password: String) {
        // Set before the coroutine starts, so the form disables its button within the same frame
        // as the tap.
        uiState = AuthState.Loading
        viewModelScope.launch {
            repository.login(username, password)
                .onSuccess { uiState = AuthState.Success(it) }
                .onFailure { uiState = AuthState.Error(it.message ?: "Login failed") }
        }
    }
}
