/*
 * Screen tests of signing in, run under Robolectric against Host.backend. They cover email login
 * and its failures, registration with the code the backend mails, the forgotten-password mail and
 * changing a password. They also check DemoViewModel, the email, password and confirmation
 * validators, and server error messages directly. Screen steps go through AppSteps and are matched
 * by string resources, and mails are read back line by line from the backend's outbox. The clock
 * is advanced by hand, and each test ends by logging out.
 */
package com.gallelio.makealive.android.ui.auth

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.gallelio.makealive.Greeting
import com.gallelio.makealive.android.ui.AppSteps
import com.gallelio.makealive.isLoginState
import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.remotes.responses.Error
import com.gallelio.makealive.util.extension.emailError
import com.gallelio.makealive.util.extension.getConfirmPwError
import com.gallelio.makealive.util.extension.isValidPassword
import com.gallelio.makealive.viewModels.DemoViewModel
import com.gallelio.makealive.viewModels.auth.RegisterViewModel
import com.test.viudemo.SharedRes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.host.Host
import stubs.host.HostRule
import stubs.host.runUntil

/** Issue 6: the login sheet, email login, registration with the mailed code, forgotten and changed passwords. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")   // a phone's screen: Robolectric's default 470dp hides the login button
class SignInTest {
    private val compose = createEmptyComposeRule()
    /**
     * HostRule's setup runs before the compose rule's and its teardown runs after it, because it
     * is the outer rule of the chain.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(HostRule()).around(compose)
    private val app = AppSteps(compose)
    private val s = SharedRes.strings

    @Before fun clockByHand() { compose.mainClock.autoAdvance = false }
    /**
     * Logs out after each test so a session never carries over to the next one.
     */
    @After fun signOut() = AppUser.logout()

    /**
     * Goes from the account tab to the email login form. The forgot-password link shows that form
     * is on screen.
     */
    private fun openLogin() {
        app.openAccount()
        app.tap(s.profile__login_or_register)
        app.tap(s.login__login_with_email_or_phone)
        app.waitFor(s.login__forgot_password)
    }

    @Test fun logInWithEmailAndPasswordStoresTheTokensAndGoesBackToTheSignedInHub() {
        openLogin()
        // This demo account is accepted by the backend with this password. Field 0 is the email
        // and field 1 the password.
        app.type(0, "demo@makealive.test")
        app.type(1, "Demo1234")
        app.tap(s.login__btn_login)
        // Demo is the account's name, which the hub shows once the user is signed in.
        app.waitFor("Demo")
        assertNotNull(AppUser.token)
        assertNotNull(AppUser.refreshToken)
        assertTrue(isLoginState().value)
    }

    @Test fun aWrongPasswordShowsTheLoginFailedDialogAndAnInvalidEmailItsMessage() {
        openLogin()
        app.type(0, "demo@makealive.test")
        app.type(1, "wrong")
        app.tap(s.login__btn_login)
        app.waitFor(s.error__login_fail)
        // Closes the failure dialog before the email field is edited again.
        app.tap(s.common__btn_confirm)
        // An address without @ shows the invalid-email message as it is typed, with no tap on
        // login.
        app.type(0, "demo.makealive.test")
        app.waitFor(s.error__email_invalid)
        // Neither attempt signed the user in.
        assertNull(AppUser.token)
    }

    @Test fun registerWithTheMailedCodeSignsInAndAWrongCodeShowsItsError() {
        val name = "reg${System.nanoTime()}"
        val email = "$name@example.test"
        app.openAccount()
        app.tap(s.profile__login_or_register)
        app.tap(s.login__register_now)
        app.type(0, email)
        // Asking for a code makes the backend mail one to the typed address.
        app.tap(s.auth__btn_get_otp)
        // The trailing space after the address stops a longer address that begins with this one
        // from matching.
        assertTrue(compose.runUntil { Host.backend.outbox.readLines().any { "to=$email " in it } })
        // The last mail to this address holds the code after code=.
        val code = Host.backend.outbox.readLines().last { "to=$email " in it }.substringAfter("code=")
        // This picks a wrong code that is sure to differ from the real one: 111111 if the real
        // code is 000000, and 000000 otherwise.
        app.type(1, if (code == "000000") "111111" else "000000")
        // Field 2 takes the name, and fields 3 and 4 take the password and its confirmation.
        app.type(2, name)
        app.type(3, "Passw0rd")
        app.type(4, "Passw0rd")
        // Ticks the second toggleable control on the form before registering.
        app.click(compose.onAllNodes(isToggleable())[1])
        app.tap(s.register__btn_register)
        // The wrong code gets C0002's message, and the same form is then sent again with the right
        // code.
        app.waitFor(s.error_reg__C0002)
        app.tap(s.common__btn_confirm)
        app.type(1, code)
        app.tap(s.register__btn_register)
        app.waitFor(s.register__success_title)
        app.tap(s.common__btn_continue)
        // Registering signs the new user in, so the hub shows their name.
        app.waitFor(name)
        assertNotNull(AppUser.token)
    }

    @Test fun forgotPasswordShowsTheResetLinkDialogAndAnUnknownEmailItsError() {
        openLogin()
        app.tap(s.login__forgot_password)
        app.type(0, "nobody@example.test")
        app.tap(s.forgetPw__btn_resetPw)
        // An address with no account gets C0001's error.
        app.waitFor(s.error_reset_pw__C0001)
        app.tap(s.common__btn_confirm)
        app.type(0, "demo@makealive.test")
        app.tap(s.forgetPw__btn_resetPw)
        app.waitFor(s.forgetPw__popup_reset_link_title)
        // The reset mail to the known address is the newest line in the outbox and carries this
        // exact subject.
        assertTrue(Host.backend.outbox.readLines().last().contains("to=demo@makealive.test subject=\"Reset your password\""))
        // Dismissing the dialog returns to the login form.
        app.tap(s.forgetPw__btn_understand)
        app.waitFor(s.login__forgot_password)
    }

    @Test fun changePasswordSucceedsAndAnExistingPasswordOf12345IsRefused() {
        // The user is signed in before launch, and the change-password form is reached through the
        // profile.
        AppUser.token = Host.backend.signIn("pat@example.test")
        app.openAccount()
        app.tap(s.personal_info__title)
        app.tap(s.personal_info__change_pw)
        // The wrong old password goes first, so the account still has Passw0rd when the right one
        // is tried, and afterwards its password is Passw0rd2. Both results are closed with the
        // same confirm button.
        listOf("12345" to s.error__existing_password_not_correct, "Passw0rd" to s.change_pw__success_title).forEach { (old, shown) ->
            app.type(0, old)
            app.type(1, "Passw0rd2")
            app.type(2, "Passw0rd2")
            // The change form's submit button carries the reset-password label.
            app.tap(s.forgetPw__btn_resetPw)
            app.waitFor(shown)
            app.tap(s.common__btn_confirm)
        }
    }

    @Test fun theDemoViewModelChecksTheEmailEnablesLoginAndLogsInTheDemoAddressOnly() {
        val demo = DemoViewModel()
        demo.setEmail("abc@email.com")   // typed in one step into the empty field
        // A well-formed email on its own enables login.
        assertTrue(demo.state.value.loginBtnEnable)
        demo.setEmail("abc")
        assertFalse(demo.state.value.loginBtnEnable)
        // A malformed email disables login and sets the demo view model's own error message.
        assertEquals(app.text(s.demo__email_invalid), demo.state.value.emailError)
        demo.setEmail("abc@email.com")
        assertNull(demo.state.value.emailError)
        demo.login()
        assertTrue(demo.state.value.loginSuccess)
        demo.setEmail("other@email.com")
        demo.login()
        assertEquals(app.text(s.demo__login_fail), demo.state.value.loginError)
        // Greeting's text begins with "Hello, ".
        assertTrue(Greeting().greeting().startsWith("Hello, "))
    }

    @Test fun theValidatorsEmailPasswordAndConfirmationRulesAndRegisterWaitsForAWholeForm() {
        assertNull("a.b@c.io".emailError)
        // Each of these is invalid: an empty string, one starting with a digit, one with no @, and
        // one with no dot after the @. The input is the assertion's message, so a failure names
        // it.
        listOf("", "1ab@c.io", "ab.c.io", "ab@cio").forEach { assertEquals(it, app.text(s.error__email_invalid), it.emailError) }
        assertTrue("Passw0rd".isValidPassword())
        // Each differs from the valid Passw0rd in one way: it has 7 characters, no capital, no
        // small letter, no digit, or a space.
        listOf("Passw0r", "password0", "PASSWORD0", "Password", "Pass w0rd").forEach { assertFalse(it, it.isValidPassword()) }
        assertEquals(app.text(s.error__password_not_same), "Passw0rd".getConfirmPwError("Passw0rd2"))
        // An empty confirmation has no error yet, while a differing one gets the not-same message.
        assertNull("Passw0rd".getConfirmPwError(""))
        assertNull("Passw0rd".getConfirmPwError("Passw0rd"))
        val register = RegisterViewModel().apply { setEmail("new@example.test"); onClickRegister() }
        assertFalse(register.state.value.loading)   // a valid email alone sends no registration
    }

    @Test fun serverErrorCodesMapToTheirMessagesAndUnknownOnesToTheServersOwn() {
        // A known code maps to its local message even when the server sent its own text.
        assertEquals(app.text(s.error__E0002), Error("E0002", "lost", null).getErrorMessage())
        assertEquals(app.text(s.error__E0008), Error("E0008", null, null).getErrorMessage())
        // An unknown code shows the server's message, and falls back to E0001's text when the
        // server sent none.
        assertEquals("from the server", Error("X0001", "from the server", null).getErrorMessage())
        assertEquals(app.text(s.error__E0001), Error("X0001", null, null).getErrorMessage())
    }
}
