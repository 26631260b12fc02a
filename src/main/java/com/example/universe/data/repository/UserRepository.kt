/*
 * Registers and logs in users through UserDao, storing a bcrypt hash from PasswordUtils instead of
 * the password, and reports each outcome as a Result that holds the user id. The two lookups pass
 * straight through to the DAO.
 */
package com.example.universe.data.repository

import com.example.universe.data.dao.UserDao
import com.example.universe.data.entity.UserEntity
import com.example.universe.data.utils.PasswordUtils

class UserRepository(private val userDao: UserDao) {
    suspend fun register(username: String, password: String, study: String): Result<Long> {
        // Check if username already exists
        if (userDao.getUserByUsername(username) != null) {
            return Result.failure(Exception("Username already exists"))
        }
        // Only this hash goes into the entity, never the plain password.
        val hash = PasswordUtils.hash(password)
        val user = UserEntity(username = username, passwordHash = hash, study = study)
        // The caller gets back the id that the DAO returns for this insert.
        val id = userDao.insertUser(user)
        return Result.success(id)
    }

    suspend fun login(username: String, password: String): Result<Long> {
        // An unknown username and a wrong password fail with different messages, so callers can
        // tell the two cases apart.
        val user = userDao.getUserByUsername(username) ?: return Result.failure(Exception("User not found"))
        if (PasswordUtils.verify(password, user.passwordHash)) {
            return Result.success(user.id)
        }
        return Result.failure(Exception("Invalid password"))
    }

    suspend fun getUserByUsername(username: String): UserEntity? {
        return userDao.getUserByUsername(username)
    }

    suspend fun getUserById(userId: Long): UserEntity? {
        return userDao.getUserById(userId)
    }
}
