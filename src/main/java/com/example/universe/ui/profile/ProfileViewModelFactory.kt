/*
 * Builds a ProfileViewModel from three repositories and a user id that are given when the factory
 * is made, for use with ViewModelProvider.
 */
package com.example.universe.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.universe.data.repository.TaskRepository
import com.example.universe.data.repository.UserRepository
import com.example.universe.data.repository.WeeklyGoalRepository

class ProfileViewModelFactory(
    private val taskRepository: TaskRepository,
    private val userRepository: UserRepository,
    private val weeklyGoalRepository: WeeklyGoalRepository,
    private val userId: Long
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, but the assignability check runs before it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes when the requested class is ProfileViewModel or a supertype of it, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            return ProfileViewModel(
                taskRepository,
                userRepository,
                weeklyGoalRepository,
                userId
            ) as T
        }
        // Any other requested class ends here with an exception.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
