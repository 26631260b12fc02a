/*
 * Builds the weekly-focus card from an add action and the goal list, with toggle, edit and delete
 * callbacks. Add and edit share goalBeingEdited and showWeeklyGoalDialog: add stores null and edit
 * stores the chosen goal before the dialog flag is set. Only toggling calls the view model, while
 * delete just records the goal in goalPendingDelete.
 */
package com.example.universe.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.example.universe.data.entity.WeeklyGoalEntity

@Composable
fun LazyItemScope.WeeklyFocusItem(
    weeklyGoalViewModel: DashboardWeeklyGoalViewModel,
    goalBeingEdited: MutableState<WeeklyGoalEntity?>,
    showWeeklyGoalDialog: MutableState<Boolean>,
    weeklyGoals: State<List<WeeklyGoalEntity>>,
    goalPendingDelete: MutableState<WeeklyGoalEntity?>
) {
    WeeklyFocusCard {
        val onAddGoal = remember {
            {
                // Cleared first so a goal left from an earlier edit is still not set when the
                // dialog opens for a new goal.
                goalBeingEdited.value = null
                showWeeklyGoalDialog.value = true
            }
        }
        WeeklyGoalActions(onAddWeeklyGoal = onAddGoal)

        val visibleWeeklyGoals = weeklyGoals.value

        // Keyed on the view model so a different instance yields a new lambda rather than one
        // still calling the old model.
        val onToggleWeeklyGoal = remember(weeklyGoalViewModel) {
            { goal: WeeklyGoalEntity ->
                weeklyGoalViewModel.toggleWeeklyGoal(goal)
            }
        }
        val onDeleteWeeklyGoal = remember {
            { goal: WeeklyGoalEntity ->
                goalPendingDelete.value = goal
            }
        }
        val onEditWeeklyGoal = remember {
            { goal: WeeklyGoalEntity ->
                goalBeingEdited.value = goal
                showWeeklyGoalDialog.value = true
            }
        }

        WeeklyGoalCard(
            goals = visibleWeeklyGoals,
            onToggle = onToggleWeeklyGoal,
            onDelete = onDeleteWeeklyGoal,
            onEdit = onEditWeeklyGoal
        )
    }
}
