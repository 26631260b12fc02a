/*
 * Persists a single exam-mode flag in a preferences DataStore file. The flag is exposed as a flow
 * of booleans plus a suspend setter, and each write through setExamMode reaches every collector of
 * the flow.
 */
package com.example.universe.data.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Declared at top level, so the delegate yields one DataStore per process for this file name
 * rather than one per ExamModeDataStore instance.
 */
private val Context.examModeDataStore by preferencesDataStore(name = "exam_mode_prefs")

class ExamModeDataStore(private val context: Context) {
    companion object {
        private val EXAM_MODE = booleanPreferencesKey("exam_mode")
    }

    // Emits false until exam mode has been set.
    fun getExamModeFlow(): Flow<Boolean> = context.examModeDataStore.data
        .map { it[EXAM_MODE] ?: false }

    suspend fun setExamMode(enabled: Boolean) {
        // edit applies the change atomically and suspends until it has been written.
        context.examModeDataStore.edit { prefs ->
            prefs[EXAM_MODE] = enabled
        }
    }
}
