package com.gallelio.makealive.remotes

import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.remotes.auth.EmailOTP
import com.gallelio.makealive.remotes.auth.Login
import com.gallelio.makealive.remotes.auth.Register
import com.gallelio.makealive.remotes.auth.RegisterBody
import com.gallelio.makealive.remotes.user.Profile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.Host
import stubs.host.HostRule

/** The account remotes against the stand-in backend: register with the mailed code, log in, profile, forgotten password. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @get:Rule val host = HostRule()

    /**
     * Runs the call and answers the error code of the MakeALiveException it throws, or null when
     * it succeeds. Any other exception propagates and fails the test.
     */
    private fun refusal(call: suspend () -> Any): String? =
        try { runBlocking { call() }; null } catch (e: MakeALiveException) { e.errorRes.error?.code }

    /**
     * Takes the code from the last outbox line addressed to this email, so postEmailOTP must run
     * first. The space after the address keeps a longer address that begins with this one from
     * matching.
     */
    private fun mailedCode(email: String) = Host.backend.outbox.readLines().last { "to=$email " in it }.substringAfter("code=")

    private fun form(name: String, email: String, otp: String) = RegisterBody(name, email, otp, "Passw0rd", "Passw0rd", true, "english")

    @Test
    fun registerWithTheMailedCodeThenLogInAndReadTheProfile() = runBlocking {
        val name = "amy${System.nanoTime()}"
        val email = "$name@example.test"
        EmailOTP().postEmailOTP(email)
        val registered = Register().postUserRegister(form(name, email, mailedCode(email))).data
        assertEquals(email, registered.user.email)

        val login = Login().postLogin(email, "Passw0rd").data
        // Each login is expected to issue a token different from the one registration returned.
        assertNotEquals(registered.accessToken, login.accessToken)
        // The token goes into AppUser.token before the profile call; the second test expects that
        // call refused when no token is set.
        AppUser.token = login.accessToken
        assertEquals(name, Profile().getProfile().username)
        assertTrue(Register().postForgotPw(email).success)
    }

    @Test
    fun refusalsComeBackAsMakeALiveExceptionsWithTheirCodes() {
        val email = "bob${System.nanoTime()}@example.test"
        runBlocking { EmailOTP().postEmailOTP(email) }
        // A code other than the one mailed is expected to be refused with C0002.
        assertEquals("C0002", refusal { Register().postUserRegister(form("bob", email, "not-the-code")) })
        // The demo address is expected to be registered already, so even asking for a code is
        // refused.
        assertEquals("C0001", refusal { EmailOTP().postEmailOTP("demo@makealive.test") })
        assertEquals("E0006", refusal { Login().postLogin("demo@makealive.test", "wrong") })
        // An address that has only been sent a code is not registered, so a password reset for it
        // is refused with C0001.
        assertEquals("C0001", refusal { Register().postForgotPw(email) })
        // Expects no token to be set at this point; with none the code is E0002, with an unknown
        // one E0003.
        assertEquals("E0002", refusal { Profile().getProfile() })
        AppUser.token = "forged"
        assertEquals("E0003", refusal { Profile().getProfile() })
    }
}
