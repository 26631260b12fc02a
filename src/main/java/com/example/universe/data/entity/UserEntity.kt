/*
 * Room row for the "users" table. Room generates the id on insert when it is left at 0, and the
 * profile image URI is optional.
 */
package com.example.universe.data.entity

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Immutable
@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val username: String,
    val passwordHash: String,
    val study: String,
    val profileImageUri: String? = null
)
