package com.example.universe.ui.planner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Holds the composable lambdas of PlannerTaskDetailScreen as shared singletons. The Compose compiler
// generates a class named ComposableSingletons$PlannerTaskDetailScreenKt itself, so this one is named apart.
object PlannerTaskDetailScreenSingletons {

    /**
     * Emits no UI; a shared empty slot so callers can pass one held instance instead of allocating
     * a new lambda on each recomposition.
     */
    internal val lambda_1: @Composable () -> Unit = {}

    /**
     * Also empty; kept as its own instance so each call site keeps a distinct lambda.
     */
    internal val lambda_2: @Composable () -> Unit = {}

    // Content of the delete button: icon, gap, label.
    internal val deleteButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.Delete, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text("Delete Task")
    }
}
