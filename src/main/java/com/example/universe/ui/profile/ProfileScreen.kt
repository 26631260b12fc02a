/*
 * Builds the profile page: avatar and picture picker, user name and study, task and exam ring
 * charts, exam focus percentage, per-day completions for a chosen week, and weekly goals. The
 * screen reads all data from ProfileViewModel flows as Compose state, and every change goes back
 * through view model calls. The avatar Uri is stored in ProfileDataStore and collected with
 * profileImageUri handed to a collector. Each change of that Uri restarts a produceState that
 * decodes the bitmap on the IO dispatcher. Two local flags open the add and edit goal dialogs,
 * which are composed after the scrolling column.
 */
package com.example.universe.ui.profile

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.universe.data.datastore.ProfileDataStore
import com.example.universe.data.entity.TaskType
import com.example.universe.data.entity.WeeklyGoalEntity
import com.example.universe.ui.common.startOfWeek
import com.example.universe.ui.common.toLocalDate
import com.example.universe.ui.dashboard.WeeklyGoalActions
import com.example.universe.ui.dashboard.WeeklyGoalCard
import com.example.universe.ui.dashboard.WeeklyGoalDialog
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onLogout is only called from the Log out button. Any session clearing happens in the caller, not
 * here.
 */
@Composable
fun ProfileScreen(viewModel: ProfileViewModel, onLogout: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered, so one store lives for the whole composition. Because the LaunchedEffect below
    // is keyed on it, the collection is not restarted on recomposition.
    val dataStore = remember { ProfileDataStore(context.applicationContext) }

    val user by viewModel.user.collectAsState()
    // These six are kept as State objects rather than delegated. The task counts are read through
    // .value at the chart call, and the exam states are passed whole to ExamsDonutContent.
    val completed = viewModel.completedCount.collectAsState()
    val pending = viewModel.pendingCount.collectAsState()
    val overdue = viewModel.overdueCount.collectAsState()
    val completedExams = viewModel.completedExams.collectAsState()
    val pendingExams = viewModel.pendingExams.collectAsState()
    val overdueExams = viewModel.overdueExams.collectAsState()
    val examFocusRatio by viewModel.examFocusRatio.collectAsState()
    val allTasks by viewModel.allTasks.collectAsState()
    val goals by viewModel.weeklyGoals.collectAsState()

    // The stored picture is read back on every start, so a picked one survives a restart.
    val profileImageUri = remember { mutableStateOf<Uri?>(null) }
    // Runs for as long as the screen is composed and is cancelled when it leaves, along with the
    // collection.
    LaunchedEffect(dataStore) {
        dataStore.profileImageUri.collect(ProfileImageFlowCollector(profileImageUri))
    }
    val uri = profileImageUri.value
    // Keyed on uri: a new Uri cancels any decode still running and starts another. The value stays
    // null, and the placeholder icon shows, until decoding finishes, and also when uri is null or
    // the picture cannot be read.
    val bitmap by produceState<ImageBitmap?>(null, uri) {
        value = uri?.let { withContext(Dispatchers.IO) { loadBitmap(context, it)?.asImageBitmap() } }
    }
    // The picker gives null when the user backs out, and then nothing is changed.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { picked ->
        if (picked != null) {
            // Without a persisted grant the picker's Uri is unreadable after a restart.
            runCatching {
                // takePersistableUriPermission throws a SecurityException when the Uri offers no
                // persistable grant. runCatching ignores that failure, and the Uri is saved either
                // way.
                context.contentResolver.takePersistableUriPermission(picked, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // The screen does not set profileImageUri here. The new picture appears only once the
            // saved value comes back through the collection above.
            scope.launch { saveProfileImageUri(dataStore, picked) }
        }
    }

    // rememberSaveable keeps the chosen week across configuration changes. startOfWeek turns this
    // offset into the first day shown below.
    val selectedWeekOffset = rememberSaveable { mutableStateOf(0) }
    // Plain remember, unlike the week offset, so an open goal dialog is dropped on a configuration
    // change.
    var addingGoal by remember { mutableStateOf(false) }
    var editingGoal by remember { mutableStateOf<WeeklyGoalEntity?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Copied to a local val so the null check can smart-cast a delegated property.
        val picture = bitmap
        if (picture != null) {
            Image(
                bitmap = picture,
                contentDescription = "Profile picture",
                modifier = Modifier.size(96.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Filled.Person, "No profile picture", Modifier.size(56.dp))
            }
        }
        // While user is null, for example before its flow emits a user, the name block is left out
        // and the buttons move up.
        user?.let {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(it.username, style = MaterialTheme.typography.headlineSmall)
                Text(it.study, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
            }
        }
        // Kept above the fold, so "Log out" is reachable without scrolling.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // ImageOnly limits the system picker to images, so the result can be decoded by
            // BitmapFactory.
            OutlinedButton(onClick = {
                picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }) { Text("Change picture") }
            Button(onClick = onLogout) { Text("Log out") }
        }

        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            DonutChart(completed.value, pending.value, overdue.value, "Tasks")
            // ExamsDonutContent returns a composable lambda, which is invoked at once.
            ExamsDonutContent(completedExams, pendingExams, overdueExams)()
            // examFocusRatio is a fraction. For example, 0.375 becomes 37.5, and roundToInt rounds
            // that half up to 38, so the text reads "38%".
            Text("Exam focus: ${(examFocusRatio * 100).roundToInt()}%", fontWeight = FontWeight.Bold)
        }

        // Completions per day, Monday to Sunday of the selected week; exams in brackets.
        WeekSelectorContent(selectedWeekOffset)()
        // Recomputed on every recomposition, so changing selectedWeekOffset moves the seven-day
        // row.
        val start = startOfWeek(selectedWeekOffset.value)
        // Completions are bucketed by completedAt, not by due date. A completed task with a null
        // completedAt is dropped and counted on no day.
        val done = allTasks.filter { it.isCompleted }
            .mapNotNull { task -> task.completedAt?.let { it.toLocalDate() to task.type } }
        // Covers the seven days from start to start plus 6. Each day filters the whole done list
        // again.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            (0L..6L).map { start.plusDays(it) }.forEach { day ->
                val onDay = done.filter { it.first == day }
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(day.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()))
                    // The bold text is the day's total, followed by how many of those were exams.
                    // For example, three completions, one of them an exam, reads "3 (1)".
                    Text(
                        "${onDay.size} (${onDay.count { it.second == TaskType.EXAM }})",
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // Toggle and delete go straight to the view model. Edit only records the goal, which opens
        // the edit dialog below.
        WeeklyGoalCard(
            goals = goals,
            onToggle = { viewModel.toggleWeeklyGoal(it) },
            onDelete = { viewModel.deleteWeeklyGoal(it) },
            onEdit = { editingGoal = it }
        )
        WeeklyGoalActions(onAddWeeklyGoal = { addingGoal = true })
    }

    // The dialogs are composed outside the scrolling Column, and each closes by resetting its own
    // flag on dismiss or on save.
    if (addingGoal) {
        WeeklyGoalDialog(initialText = "", onDismiss = { addingGoal = false }) {
            viewModel.addWeeklyGoal(it)
            addingGoal = false
        }
    }
    editingGoal?.let { goal ->
        WeeklyGoalDialog(initialText = goal.text, onDismiss = { editingGoal = null }) {
            // copy replaces only the text, so every other field of the edited goal is kept in the
            // update.
            viewModel.updateWeeklyGoal(goal.copy(text = it))
            editingGoal = null
        }
    }
}

/** Decodes the picture, or null if it cannot be read. */
private fun loadBitmap(context: Context, uri: Uri): Bitmap? = runCatching {
    // Any failure gives null. openInputStream can return null or throw, for example for a missing
    // file or a lost grant, and decodeStream returns null for data it cannot decode. use closes
    // the stream in every case.
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
}.getOrNull()
