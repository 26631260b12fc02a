/*
 * Stores a single profile image URI string in a Preferences DataStore named "profile_prefs" and
 * exposes it as a Flow. Writes go through saveProfileImage, and the flow emits the new value after
 * each edit.
 */
package com.example.universe.data.datastore

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Для хранения картинки профиля (URI)
private val Context.profileDataStore by preferencesDataStore(name = "profile_prefs")

class ProfileDataStore(private val context: Context) {
    companion object {
        private val PROFILE_IMAGE_URI = stringPreferencesKey("profile_image_uri")
    }

    // Emits null until a URI has been saved.
    val profileImageUri: Flow<String?> = context.profileDataStore.data
        .map { it[PROFILE_IMAGE_URI] }

    suspend fun saveProfileImage(uri: String) {
        context.profileDataStore.edit { prefs ->
            prefs[PROFILE_IMAGE_URI] = uri
        }
    }
}
