/*
 * Screen tests of moving around the app, run under Robolectric against Host.backend. They cover
 * switching bottom tabs, the cart page, an event's detail, and a detail that cannot be loaded.
 * Each test launches the app and waits for home to show e1002's name, which is fetched through the
 * app's Event client. Taps first let one second of the hand-driven clock pass, and text is matched
 * exactly. The last test stops the backend partway through and restarts it on its configured port
 * whatever the outcome.
 */
package com.gallelio.makealive.android.ui.event

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.test.viudemo.SharedRes
import dev.icerock.moko.resources.StringResource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubs.host.launchApp
import stubs.host.runUntil
import java.net.URI

/** The bottom tabs, the cart page and an event's detail, from the start against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")   // a phone's screen
class EventsTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(HostRule()).around(compose)

    @Before
    fun clockByHand() {
        compose.mainClock.autoAdvance = false
    }

    private fun name(id: String) = runBlocking { Event().getEventDetail(id).eventName }
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = assertTrue(text, compose.runUntil { shown(text) })
    /**
     * Overload for string resources, read in the current language.
     */
    private fun waitFor(text: StringResource) = waitFor(Locale.getString(text))
    // Taps once the screen that shows it has come in (its transition over)
    private fun tap(text: String) = waitFor(text).also { tap(hasText(text)) }
    private fun tapIcon(description: String) = tap(hasContentDescription(description))
    private fun tap(matcher: SemanticsMatcher) {
        compose.mainClock.advanceTimeBy(1000)
        compose.onAllNodes(matcher).onFirst().performClick()
    }
    private fun openEvent(id: String) {
        val home = hasScrollToIndexAction()
        // The messages name which wait failed: the home list or a given card.
        assertTrue("home list", compose.runUntil { compose.onAllNodes(home).fetchSemanticsNodes().isNotEmpty() })
        compose.mainClock.advanceTimeBy(1000)
        // The index comes from the backend's event list, so this relies on the screen listing
        // events in the same order.
        compose.onNode(home).performScrollToIndex(runBlocking { Event().getEventList() }.indexOfFirst { it._id == id })
        val card = hasText(name(id)) and hasAnyAncestor(home)
        val ok = compose.runUntil { compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
        assertTrue("card $id", ok)
        tap(card)
    }
    private fun start() = launchApp().also { waitFor(name("e1002")) }

    @Test
    fun theTabsSwitchWithoutStackingCopies() {
        val scenario = start()
        tapIcon("My Tickets")
        // With no tickets, the list shows its no-records title.
        waitFor(SharedRes.strings.ticket__no_records_title)
        tapIcon("Landing")
        waitFor(name("e1002"))
        tapIcon("My Tickets")
        waitFor(SharedRes.strings.ticket__no_records_title)
        // One Back leads home, the next leaves the app: no copy of a tab waits below
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor(name("e1002"))
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Lets the second Back take effect before the activity is checked.
        compose.runUntil(1) { false }
        // isFinishing being true means Back left the app instead of returning to a stacked copy of
        // a tab.
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun theCartButtonOpensTheCartWhoseBackReturns() {
        start()
        // The cart button's content description is --.
        tapIcon("--")
        // The cart page is recognised by its literal title.
        waitFor("購物車")
        tapIcon("backIcon")
        // Both must hold at once: the cart title is gone and home is back.
        assertTrue(compose.runUntil { !shown("購物車") && shown(name("e1002")) })
    }

    @Test
    fun aDetailShowsItsSaleStateSharesOpensTheFaqAndAsksASignedOutUserToLogIn() {
        val scenario = start()
        openEvent("e1004")
        // e1004 is on sale, and in that state there is no free-ticket button.
        waitFor(SharedRes.strings.event_detail__on_sale)
        assertFalse(shown(Locale.getString(SharedRes.strings.event_detail__get_free_ticket)))
        tapIcon("backIcon")
        openEvent("e1002")
        waitFor(SharedRes.strings.event_detail__remaining_countdown)
        // Only a countdown with 0 days matches, with any number of hours, minutes and seconds.
        val countdown = Regex("0d : \\d+h : \\d+m : \\d+s")
        assertTrue("countdown", compose.runUntil {
            // A custom matcher checks every text value of each node, since the countdown's numbers
            // change as the clock runs.
            compose.onAllNodes(SemanticsMatcher("counts down") { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.any { countdown.matches(it.text) } == true
            }).fetchSemanticsNodes().isNotEmpty()
        })
        tapIcon("share")
        // Sharing starts a chooser intent.
        scenario.onActivity { assertEquals(Intent.ACTION_CHOOSER, shadowOf(it).nextStartedActivity.action) }
        // The FAQ link is clicked through its semantics action, which needs no on-screen touch.
        compose.onAllNodes(hasText(Locale.getString(SharedRes.strings.faq__title))).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        scenario.onActivity { assertEquals(MakeALiveConfig.faq, shadowOf(it).nextStartedActivity.getStringExtra("pdf_file_url")) }
        // Signed out, asking for a free ticket must open the login sheet. runUntil(2) with a
        // condition that never holds gives the sheet time to appear.
        tap(Locale.getString(SharedRes.strings.event_detail__get_free_ticket))
        compose.runUntil(2) { false }
        compose.onAllNodes(hasText(Locale.getString(SharedRes.strings.login__login_with_email_or_phone))).onFirst().assertIsDisplayed()
    }

    @Test
    fun aDetailThatCannotBeFetchedShowsTheNetworkError() {
        // The name is fetched before the backend stops, because name() calls the backend.
        val name = name("e1002")
        start()
        Host.backend.stop()
        try {
            // The card is tapped only after the backend is down, so fetching its detail fails.
            tap(hasText(name) and hasAnyAncestor(hasScrollToIndexAction()))
            waitFor(SharedRes.strings.error__network_error)
        } finally {
            // The backend is restarted in finally, on the port taken from Host.apiRoot, so later
            // tests find it even if this one fails.
            Host.backend.start(URI(Host.apiRoot).port)
        }
    }
}
