/*
 * Builds a PlannerViewModel with the given repository, exam-mode store and user ID whenever the
 * provider asks for that class or a supertype of it.
 */
package com.example.universe.ui.planner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.universe.data.datastore.ExamModeDataStore
import com.example.universe.data.repository.TaskRepository

/**
 * PlannerViewModel 的工厂类。
 */
class PlannerViewModelFactory(
    private val taskRepository: TaskRepository,
    private val examModeStore: ExamModeDataStore,
    private val userId: Long
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PlannerViewModel::class.java)) {
            return PlannerViewModel(taskRepository, examModeStore, userId) as T
        }
        // Any other requested class is rejected, so this factory serves only that one view model.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
