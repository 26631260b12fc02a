/*
 * Stores a chosen profile image Uri in the profile data store as its string form.
 */
package com.example.universe.ui.profile

import android.net.Uri
import com.example.universe.data.datastore.ProfileDataStore

suspend fun saveProfileImageUri(
    profileDataStore: ProfileDataStore,
    uri: Uri
) {
    profileDataStore.saveProfileImage(
        uri.toString()
    )
}
