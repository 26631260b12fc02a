/*
 * Wraps jBCrypt: hash salts each password freshly, and verify checks a password against a stored
 * hash.
 */
package com.example.universe.data.utils

import org.mindrot.jbcrypt.BCrypt

object PasswordUtils {
    fun hash(password: String): String = BCrypt.hashpw(password, BCrypt.gensalt())
    fun verify(password: String, hash: String): Boolean = BCrypt.checkpw(password, hash)
}
