/*
 * Declares task persistence for Room. It offers suspend insert, update and delete of single tasks,
 * and a flow of one user's tasks ordered by due date that emits again after each write to the
 * tasks table.
 */
package com.example.universe.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.example.universe.data.entity.TaskEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TaskDao {
    @Insert
    suspend fun insertTask(task: TaskEntity)

    @Update
    suspend fun updateTask(task: TaskEntity)

    @Delete
    suspend fun deleteTask(task: TaskEntity)

    @Query("SELECT * FROM tasks WHERE userId = :userId ORDER BY dueDate")
    fun getTasksForUser(userId: Long): Flow<List<TaskEntity>>
}
