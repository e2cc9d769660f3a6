/*
 * Checks two pieces of core logic under Robolectric with a plain Application: LoginResponse's
 * Moshi mapping, through an adapter from a builder with no extra factories, and InputValidator's
 * user-name and length rules. The first test parses, re-serialises and rejects bad JSON, and the
 * second pins the bounds by example.
 */
package com.jalvevan.core

import android.app.Application
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.network.model.auth.LoginResponse
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreModelTest {

    private val moshi = Moshi.Builder().build()

    @Test
    fun loginResponseRoundTripsThroughItsGeneratedAdapter() {
        val adapter = moshi.adapter(LoginResponse::class.java)
        // The "extra" key has no matching field and has to be skipped, and an accessTokenExpiresIn
        // of 0 still has to parse.
        val json = """{"accessToken":"a1","refreshToken":"r1","accessTokenExpiresIn":0,"extra":1,"refreshTokenExpiresIn":7200}"""
        val parsed = adapter.fromJson(json)!!
        assertEquals(LoginResponse("a1", "r1", 0, 7200), parsed)
        assertEquals(parsed, adapter.fromJson(adapter.toJson(parsed)))
        // A null accessToken, and on the next line a missing refreshToken, both throw rather than
        // yield a half-filled object.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"accessToken":null}""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"accessToken":"a"}""") }
    }

    @Test
    fun userNameRulesTrimAndBoundTheLength() {
        // Trimmed, " ab_1 " becomes four characters and passes; "abc" has three and "abcdefghijk"
        // has eleven, and both fail.
        assertTrue(InputValidator.isValidDefaultUserName(" ab_1 "))
        assertFalse(InputValidator.isValidDefaultUserName("abc"))
        assertFalse(InputValidator.isValidDefaultUserName("abcdefghijk"))
        assertFalse(InputValidator.isValidUserName("ab-12"))
        assertTrue(InputValidator.isWithinTrimmedMax("  abc  ", 3))
        assertEquals("ab", InputValidator.clamp("abc", 2))
    }
}
