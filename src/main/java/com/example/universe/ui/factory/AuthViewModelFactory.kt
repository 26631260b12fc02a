/*
 * Creates the login and register view models for a ViewModelProvider, giving each the one
 * UserRepository the factory holds. create tests the requested class with isAssignableFrom and
 * casts the new instance to T. Any other class throws IllegalArgumentException.
 */
package com.example.universe.ui.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.universe.data.repository.UserRepository
import com.example.universe.ui.Register.RegisterViewModel
import com.example.universe.ui.login.LoginViewModel

class AuthViewModelFactory(
    private val userRepository: UserRepository
) : ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked, but each branch builds the class that was just matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(LoginViewModel::class.java) -> LoginViewModel(userRepository) as T
        modelClass.isAssignableFrom(RegisterViewModel::class.java) -> RegisterViewModel(userRepository) as T
        else -> throw IllegalArgumentException("Unknown ViewModel class")
    }
}
