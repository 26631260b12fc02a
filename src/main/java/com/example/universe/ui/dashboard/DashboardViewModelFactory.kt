/*
 * Builds a DashboardViewModel bound to one user id and the task and user repositories for
 * ViewModelProvider.
 */
package com.example.universe.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.universe.data.repository.TaskRepository
import com.example.universe.data.repository.UserRepository

class DashboardViewModelFactory(
        private val taskRepository: TaskRepository,
        private val userRepository: UserRepository,
        private val userId: Long
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that DashboardViewModel can be assigned to passes; every other class
        // throws.
        if (modelClass.isAssignableFrom(DashboardViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return DashboardViewModel(taskRepository, userRepository, userId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
