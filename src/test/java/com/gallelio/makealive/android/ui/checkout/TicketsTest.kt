/*
 * Screen tests of getting a free ticket and using it afterwards, run under Robolectric against
 * Host.backend. They cover the order and its summary, the summary's links, the My Tickets list,
 * and feedback on a past ticket. Event names come from the backend through the app's own Event
 * client, so the checks follow its data rather than fixed titles. Text is matched as a substring,
 * taps first let one second of the hand-driven clock pass, and press() clicks through the
 * semantics action for nodes below the fold. PDF links are checked from the intent Robolectric
 * records for the viewer.
 */
package com.gallelio.makealive.android.ui.checkout

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import com.gallelio.makealive.android.MainActivity
import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.remotes.event.Purchase
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.rajat.pdfviewer.PdfViewerActivity
import com.test.viudemo.SharedRes
import dev.icerock.moko.resources.StringResource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.host.Host
import stubs.host.HostRule
import stubs.host.launchApp
import stubs.host.runUntil

/** Getting a free ticket, its summary, my tickets and feedback, from the start against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")   // a phone's screen
class TicketsTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(HostRule()).around(compose)

    @Before
    fun clockByHand() {
        compose.mainClock.autoAdvance = false
    }

    @After
    fun signOut() {
        // Only the token is cleared here, not the rest of AppUser.
        AppUser.token = null
    }

    private fun s(res: StringResource) = Locale.getString(res)
    /**
     * Blocks on the backend for the event's title, so it also works before the app has started.
     */
    private fun name(id: String) = runBlocking { Event().getEventDetail(id).eventName }
    /**
     * This is a substring match, so a label followed by a value, such as the reference number,
     * still counts.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    /**
     * The text itself is the failure message.
     */
    private fun waitFor(text: String) = assertTrue(text, compose.runUntil { shown(text) })
    private fun gone(text: String) = assertTrue(text, compose.runUntil { !shown(text) })
    // Taps once the screen that shows it has come in (its transition over)
    private fun tap(text: String) = waitFor(text).also { tap(hasText(text)) }
    private fun tapIcon(description: String) = tap(hasContentDescription(description))
    private fun tap(matcher: SemanticsMatcher) {
        // Advances the manual clock by 1000 ms, then clicks the first match and ignores any later
        // ones.
        compose.mainClock.advanceTimeBy(1000)
        compose.onAllNodes(matcher).onFirst().performClick()
    }
    // Presses what shows the text even below the fold, through its click action
    private fun press(text: String) {
        waitFor(text)
        compose.mainClock.advanceTimeBy(1000)
        // performSemanticsAction calls the node's click action directly, with no touch at a screen
        // position.
        compose.onAllNodes(hasText(text)).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }
    private fun openEvent(id: String) {
        // The home list is the node that can scroll to an index, and onNode fails unless exactly
        // one node matches.
        val home = hasScrollToIndexAction()
        assertTrue(compose.runUntil { compose.onAllNodes(home).fetchSemanticsNodes().isNotEmpty() })
        compose.mainClock.advanceTimeBy(1000)
        // Scrolls to the event's position in the backend's list, which relies on the screen
        // listing events in that order. An id not in the list gives -1.
        compose.onNode(home).performScrollToIndex(runBlocking { Event().getEventList() }.indexOfFirst { it._id == id })
        // Only nodes inside the home list match, so the same title elsewhere is not tapped.
        val card = hasText(name(id)) and hasAnyAncestor(home)
        assertTrue(compose.runUntil { compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() })
        tap(card)
    }
    /**
     * Uses a fresh address on each call unless one is given, and sets the token before the app is
     * launched.
     */
    private fun signIn(email: String = "fan${System.nanoTime()}@example.test") = Host.backend.signIn(email).also { AppUser.token = it }
    /**
     * Home counts as loaded once e1002's name shows.
     */
    private fun start() = launchApp().also { waitFor(name("e1002")) }
    /**
     * Goes back through the activity's dispatcher, as the system Back key would.
     */
    private fun ActivityScenario<MainActivity>.back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }
    private fun ActivityScenario<MainActivity>.openedPdf(): String? {
        var url: String? = null
        // nextStartedActivity takes the next recorded intent off Robolectric's queue. The URL is
        // kept only if that intent started the PDF viewer, and otherwise the result is null.
        onActivity { a -> shadowOf(a).nextStartedActivity?.takeIf { it.component?.className == PdfViewerActivity::class.java.name }?.let { url = it.getStringExtra("pdf_file_url") } }
        return url
    }

    /**
     * Opens the event and asks for a free ticket. It checks that the checkout shows the item label
     * and the event's name, then confirms.
     */
    private fun order(eventId: String) {
        openEvent(eventId)
        tap(s(SharedRes.strings.event_detail__get_free_ticket))
        waitFor(s(SharedRes.strings.checkout__item_name))
        waitFor(name(eventId))
        tap(s(SharedRes.strings.common__btn_confirm))
    }

    @Test
    fun anOrderShowsItsSummaryWhoseBackGoesHomeAndASecondOrderIsRefused() {
        signIn()
        val scenario = start()
        order("e1002")
        waitFor(s(SharedRes.strings.checkout__get_free_ticket_success_title))
        // The reference-number label is followed by MAL, and the substring match allows the rest
        // of the number.
        waitFor(s(SharedRes.strings.checkout__ref_number) + "MAL")
        // Back from the summary leaves it, so its title disappears.
        scenario.back()
        gone(s(SharedRes.strings.checkout__get_free_ticket_success_title))
        order("e1002")
        // The same user ordering the same event again gets BUY0003's error.
        waitFor(s(SharedRes.strings.error_purchase_ticket__BUY0003))
    }

    @Test
    fun theSummaryLeadsToTheEventHowToWatchFaqTermsAndHome() {
        signIn()
        val scenario = start()
        order("e1003")
        val success = s(SharedRes.strings.checkout__get_free_ticket_success_title)
        waitFor(success)
        // The event-page button leads to the detail, which is recognised by its countdown label.
        press(s(SharedRes.strings.common__event_page_btn))
        waitFor(s(SharedRes.strings.event_detail__remaining_countdown))
        scenario.back()
        // press is used because these links may lie below the fold of the summary.
        press(s(SharedRes.strings.how_to_watch__title))
        gone(success)
        scenario.back()
        press(s(SharedRes.strings.faq__title))
        // The FAQ and terms links hand the configured document URLs to the PDF viewer.
        assertEquals(MakeALiveConfig.faq, scenario.openedPdf())
        press(s(SharedRes.strings.event_detail__t_and_c))
        assertEquals(MakeALiveConfig.tnc, scenario.openedPdf())
        // Home replaces the summary and shows the ordered event in the list.
        press(s(SharedRes.strings.common__go_to_home_btn))
        gone(success)
        waitFor(name("e1003"))
    }

    @Test
    fun myTicketsListsUpcomingOnesToJoinAndPastOnesEmptyWithTheFaqBehindTheInfoIcon() {
        signIn()
        val event = runBlocking { Event().getEventDetail("e1002") }
        val date = event.eventDates!!.first()
        // Buys the ticket directly through the Purchase client before launch, using the event's
        // first date and its first streaming ticket. The !! operators require both to exist.
        val bought = runBlocking { Purchase().purchase(event._id, date._id, date.streaming!!.tickets!!.first()._id) }
        val scenario = start()
        tapIcon("My Tickets")
        // An upcoming ticket is listed by its order number after a #.
        waitFor("#" + bought.orderNumber)
        // Going live leaves the list, and Back returns to it.
        tap(s(SharedRes.strings.common__go_to_live_btn))
        gone("#" + bought.orderNumber)
        scenario.back()
        tap(s(SharedRes.strings.ticket__past))
        // This fresh user has no past tickets.
        waitFor(s(SharedRes.strings.ticket__no_records_title))
        // The info icon is found by its description, viu tv, and it opens the FAQ PDF.
        tapIcon("viu tv")
        assertEquals(MakeALiveConfig.faq, scenario.openedPdf())
    }

    @Test
    fun aPastTicketTakesFeedbackWhoseSuccessDialogLeadsBack() {
        // The demo account already holds a past ticket, for e1005.
        signIn("demo@makealive.test")
        start()
        tapIcon("My Tickets")
        tap(s(SharedRes.strings.ticket__past))
        waitFor(name("e1005"))
        tap(s(SharedRes.strings.ticket__btn_feedback))
        // The feedback form's send button and the dialog's continue button are matched by their
        // literal text.
        press("發送")
        tap("繼續")
        // The feedback screen is gone and the past tab shows again.
        gone("發送")
        waitFor(s(SharedRes.strings.ticket__past))
    }
}
