package com.example.universe.ui.factory

/** Progress of a login or registration, as the auth screens show it. */
sealed class AuthState {
    object Idle : AuthState()
    object Loading : AuthState()
    /**
     * Success carries the id of the user who signed in, and Error carries a message ready to show.
     */
    data class Success(val userId: Long) : AuthState()
    data class Error(val message: String) : AuthState()
}
