/*
 * Declares user persistence for Room. insertUser returns the row id of the new user, and the
 * lookups by username or by id return at most one user, or null when no row matches.
 */
package com.example.universe.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.example.universe.data.entity.UserEntity

@Dao
interface UserDao {
    @Insert
    suspend fun insertUser(user: UserEntity): Long

    @Query("SELECT * FROM users WHERE username = :username LIMIT 1")
    suspend fun getUserByUsername(username: String): UserEntity?

    @Query("SELECT * FROM users WHERE id = :userId LIMIT 1")
    suspend fun getUserById(userId: Long): UserEntity?
}
