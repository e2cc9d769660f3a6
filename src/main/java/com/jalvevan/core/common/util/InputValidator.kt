/*
 * Checks user input against whitespace-trimmed length limits and a username pattern, and cuts
 * strings to a maximum length; each check is a stateless function of its arguments.
 */
package com.jalvevan.core.common.util

object InputValidator {

    private val userNameRegex by lazy {
        Regex("^[a-zA-Z0-9_]{4,10}$")
    }

    fun trimmedLength(value: String): Int = value.trim().length

    fun isWithinTrimmedMax(value: String, maxLength: Int): Boolean {
        return trimmedLength(value) <= maxLength
    }

    fun isWithinTrimmedRange(value: String, minLength: Int, maxLength: Int): Boolean {
        val length = trimmedLength(value)
        return length in minLength..maxLength
    }

    fun isValidUserName(value: String): Boolean {
        return userNameRegex.matches(value.trim())
    }

    fun isValidDefaultUserName(value: String): Boolean {
        return isWithinTrimmedRange(value, 4, 10) && isValidUserName(value)
    }

    /**
     * Unlike the checks above, clamp does not trim, so leading and trailing spaces count toward
     * maxLength.
     */
    fun clamp(value: String, maxLength: Int): String {
        return value.take(maxLength)
    }
}
