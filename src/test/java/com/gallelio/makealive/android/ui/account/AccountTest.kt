/*
 * Screen tests of the account tab, run under Robolectric against Host.backend. They cover the hub
 * signed out and signed in, logging out, a lost session, profile edits, settings, the help
 * documents, the privacy page and the how-to-watch player. Each test launches the app through
 * AppSteps, drives it by string resources, and then checks AppUser, AppSetting, local storage, or
 * the intents and views the app produced. The main clock is advanced by hand. After each test the
 * user is logged out and the language is set back to Language.TC, so the next test starts from the
 * same state.
 */
package com.gallelio.makealive.android.ui.account

import android.webkit.WebView
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.gallelio.makealive.android.ui.AppSteps
import com.gallelio.makealive.isLoginState
import com.gallelio.makealive.models.AppSetting
import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.models.Language
import com.gallelio.makealive.models.User
import com.gallelio.makealive.util.LocalStorageKMM
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getFormattedString
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.rajat.pdfviewer.PdfViewerActivity
import com.test.viudemo.SharedRes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.host.Host
import stubs.host.HostRule
import stubs.host.runUntil

/** Issue 7: the account hub, profile, log out, settings, the help documents and pages, how to watch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")   // a phone's screen, as in SignInTest
class AccountTest {
    private val compose = createEmptyComposeRule()
    /**
     * HostRule is the outer rule, so its setup runs before the compose rule's and its teardown
     * runs after it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(HostRule()).around(compose)
    private val app = AppSteps(compose)
    private val s = SharedRes.strings

    /**
     * With autoAdvance off, time moves only when the test or its helpers advance the clock.
     */
    @Before fun clockByHand() { compose.mainClock.autoAdvance = false }
    /**
     * Undoes what tests may change: the session and the language. switchingToEnglish sets the
     * language to EN, and theSettingsDefaults expects Language.TC.
     */
    @After fun signOutInChinese() {
        AppUser.logout()
        AppSetting.language = Language.TC
        Locale.setLanguage(Language.TC)
    }

    /**
     * The token is set before launch so the app opens signed in, and waiting for the name shows
     * the hub has loaded the profile.
     */
    private fun openSignedIn(name: String) {
        AppUser.token = Host.backend.signIn("$name@example.test")
        app.openAccount()
        app.waitFor(name)
    }

    @Test fun signedOutTheHubShowsTheRegisterHeaderTheSettingsRowAndTheVersion() {
        app.openAccount()
        app.waitFor(s.profile__register_title)
        app.waitFor(s.profile__login_or_register)
        app.waitFor(getFormattedString(Locale, s.profile__app_version, listOf("1.0.0")))
        assertFalse(app.shows(app.text(s.personal_info__title)))
        app.tap(s.setting__title)
        app.waitFor(s.setting__app_language)
    }

    @Test fun signedInTheHubShowsTheProfileNameAndLogOutSignsOut() {
        // A nanoTime suffix gives each run a new account name, so accounts left on the backend by
        // earlier runs do not clash.
        openSignedIn("lee${System.nanoTime()}")
        app.tap(s.profile__logout)
        app.waitFor(s.profile__register_title)
        // Logging out must clear both tokens and the shared login state.
        assertNull(AppUser.token)
        assertNull(AppUser.refreshToken)
        assertFalse(isLoginState().value)
    }

    @Test fun aLostSessionSignsOut() {
        // The backend does not know this token, so the app has to notice that and drop it by
        // itself.
        AppUser.token = "no such token"
        app.openAccount()
        assertTrue(compose.runUntil { AppUser.token == null })
        app.waitFor(s.profile__register_title)
    }

    @Test fun theProfileSavesItsEditsAndRefusesThePhone91234567() {
        val name = "sam${System.nanoTime()}"
        openSignedIn(name)
        app.tap(s.personal_info__title)
        // Field 0 is the name. The save is confirmed by the user model changing, not by any text
        // on screen.
        app.type(0, "${name}x")
        app.tap(s.common__btn_save)
        assertTrue(compose.runUntil { AppUser.user?.username == "${name}x" })
        // The last field takes the phone number. The backend reports 91234567 as already in use,
        // so saving shows that error.
        app.type(-1, "91234567")
        app.tap(s.common__btn_save)
        app.waitFor(s.error__phone_already_used)
        // Closes the error dialog by its literal OK button.
        app.tap("OK")
    }

    @Test fun switchingToEnglishChangesTheScreenAtOnceAndIsStored() {
        app.openAccount()
        app.tap(s.setting__title)
        app.tap(s.setting__language_en)
        // "General" is English text on the settings screen, so seeing it shows the switch took
        // effect without a restart.
        app.waitFor("General")
        // The choice is stored under AppLanguage as EN.
        assertEquals("EN", LocalStorageKMM.getString("AppLanguage"))
        assertEquals(Language.EN, AppSetting.language)
    }

    @Test fun thePushSwitchesAreStored() {
        app.openAccount()
        app.tap(s.setting__title)
        app.waitFor(s.setting__notification_reminder)
        // The second toggle is the reminder switch: turning it off stores false and leaves the
        // promotion switch on. The first toggle then turns promotions off.
        app.click(compose.onAllNodes(isToggleable())[1])
        // The default here is true, so a false result must have come from storage.
        assertFalse(LocalStorageKMM.getBool("EnableReminderPush", true))
        assertTrue(AppSetting.enableProgAndPromotionPush)
        app.click(compose.onAllNodes(isToggleable())[0])
        assertFalse(AppSetting.enableProgAndPromotionPush)
    }

    @Test fun theFaqRowOpensThePdfViewerOnTheBackendsFile() {
        app.openAccount()
        app.tap(s.faq__title)
        app.scenario.onActivity {
            // Robolectric records the intent of the next activity the app asked to start. The PDF
            // viewer gets the document URL as the pdf_file_url extra.
            val started = shadowOf(it).nextStartedActivity
            assertEquals(PdfViewerActivity::class.java.name, started.component?.className)
            assertEquals("${Host.apiRoot}/docs/faq.pdf", started.getStringExtra("pdf_file_url"))
        }
    }

    @Test fun thePrivacyRowShowsTheBackendsPageInAWebView() {
        app.openAccount()
        app.tap(s.common__privacy_policy_tab)
        // The WebView appears only after the page's screen is shown, so the test first waits for
        // it. It then looks it up again on each check until its last loaded URL is the backend's
        // privacy page.
        assertTrue(compose.runUntil { app.view(WebView::class.java) != null })
        assertTrue(compose.runUntil {
            shadowOf(app.view(WebView::class.java)).lastLoadedUrl == "${Host.apiRoot}/pages/privacy.html"
        })
    }

    @Test fun howToWatchHandsTheBackendsStreamToThePlayer() {
        app.openAccount()
        app.tap(s.how_to_watch__title)
        assertTrue(compose.runUntil {
            // Until a player with a media item exists, the chain is null, and null.toString() is
            // "null". The check therefore just fails and the wait goes on.
            app.view(StyledPlayerView::class.java)?.player?.currentMediaItem?.localConfiguration?.uri.toString() ==
                "${Host.apiRoot}/stream/how-to-watch/manifest.mpd"
        })
    }

    @Test fun theSettingsDefaultsAndTheUsersLanguageAndPhoneRules() {
        assertEquals(Language.TC, AppSetting.language)
        assertTrue(AppSetting.enableProgAndPromotionPush)
        assertTrue(AppSetting.enableReminderPush)
        // Positional arguments. The test later copies only language and phoneVerifiedAt, and
        // phoneVerifiedAt starts as null.
        val user = User("1", "u", "u@example.test", null, null, true, "english")
        // A language of english gives EN, while chinese or no language gives TC.
        assertEquals(Language.EN, user.promotionLang)
        assertEquals(Language.TC, user.copy(language = "chinese").promotionLang)
        assertEquals(Language.TC, user.copy(language = null).promotionLang)
        assertFalse(user.isPhoneVerified)
        // Null and blank verification values both count as unverified, and only a non-blank value
        // counts as verified.
        assertFalse(user.copy(phoneVerifiedAt = " ").isPhoneVerified)
        assertTrue(user.copy(phoneVerifiedAt = "2022-06-01").isPhoneVerified)
    }
}
