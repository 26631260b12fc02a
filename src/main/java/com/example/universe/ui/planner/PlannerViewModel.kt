/*
 * Exposes one user's tasks and an exam-mode flag as StateFlows for the planner screen, and
 * forwards task edits to the repository and the flag to its store. The task list and the flag are
 * each shared while someone collects them, and kept for 5 seconds after the last collector leaves.
 * They are combined into the visible list, which holds only EXAM-type tasks while exam mode is on.
 * Each write launches a coroutine in viewModelScope and returns at once, so the UI sees a change
 * only when the repository or store flow emits again.
 */
package com.example.universe.ui.planner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.universe.data.datastore.ExamModeDataStore
import com.example.universe.data.entity.TaskEntity
import com.example.universe.data.entity.TaskType
import com.example.universe.data.repository.TaskRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 排期页面 ViewModel。
 *
 * 封装任务数据获取、考试模式切换和 CRUD 操作。
 * 考试模式下只展示考试类型的任务。
 *
 * @param taskRepository 任务仓库
 * @param examModeStore 考试模式状态存储
 * @param userId 当前用户 ID
 */
class PlannerViewModel(
    private val taskRepository: TaskRepository,
    private val examModeStore: ExamModeDataStore,
    val userId: Long
) : ViewModel() {

    /** 用户的总任务列表 */
    private val tasks: StateFlow<List<TaskEntity>> = taskRepository.getTasksForUser(userId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** 考试模式状态 */
    val examMode: StateFlow<Boolean> = examModeStore.getExamModeFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /** 考试模式下过滤后的任务列表 */
    val visibleTasks: StateFlow<List<TaskEntity>> = combine(tasks, examMode) { list, exam ->
        if (exam) list.filter { it.type == TaskType.EXAM } else list
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** 切换考试模式 */
    fun setExamMode(enabled: Boolean) {
        viewModelScope.launch { examModeStore.setExamMode(enabled) }
    }

    /** 添加新任务 */
    fun addTask(task: TaskEntity) {
        viewModelScope.launch { taskRepository.addTask(task) }
    }

    /** 更新任务 */
    fun updateTask(task: TaskEntity) {
        viewModelScope.launch { taskRepository.updateTask(task) }
    }

    /** 切换任务完成状态 */
    fun toggleTaskCompletion(task: TaskEntity) {
        viewModelScope.launch {
            // Flipping the flag also sets or clears the completion time: a task going from false
            // to true gets completedAt set to now, and one going back to false gets null, while
            // updatedAt is refreshed either way.
            val toggled = task.copy(
                isCompleted = !task.isCompleted,
                completedAt = if (!task.isCompleted) System.currentTimeMillis() else null,
                updatedAt = System.currentTimeMillis()
            )
            taskRepository.updateTask(toggled)
        }
    }

    /** 删除任务 */
    fun deleteTask(task: TaskEntity) {
        viewModelScope.launch { taskRepository.deleteTask(task) }
    }
}
