/*
 * Passes task create, read, update and delete calls straight to TaskDao without extra checks, and
 * returns a user's tasks as a Flow.
 */
package com.example.universe.data.repository

import com.example.universe.data.dao.TaskDao
import com.example.universe.data.entity.TaskEntity
import kotlinx.coroutines.flow.Flow

class TaskRepository(private val taskDao: TaskDao) {

    suspend fun addTask(task: TaskEntity) {
        taskDao.insertTask(task)
    }

    /**
     * Returns the DAO's Flow as is, without collecting it.
     */
    fun getTasksForUser(userId: Long): Flow<List<TaskEntity>> =
        taskDao.getTasksForUser(userId)

    suspend fun updateTask(task: TaskEntity) {
        taskDao.updateTask(task)
    }

    suspend fun deleteTask(task: TaskEntity) {
        taskDao.deleteTask(task)
    }
}
