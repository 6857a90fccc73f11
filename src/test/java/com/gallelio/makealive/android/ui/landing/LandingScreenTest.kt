/*
 * Checks that the landing screen shows a card for every event the backend returns. The test
 * fetches the event list itself before launching MainActivity, so it knows which names to expect.
 * It waits for the first event's name, then scrolls the list to each index in turn and waits for
 * that event's name. Because autoAdvance is off, the Compose clock moves only inside runUntil.
 */
package com.gallelio.makealive.android.ui.landing

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import com.gallelio.makealive.android.MainActivity
import com.gallelio.makealive.remotes.event.Event
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.HostRule
import stubs.host.runUntil

@RunWith(RobolectricTestRunner::class)
class LandingScreenTest {
    private val compose = createEmptyComposeRule()

    /**
     * HostRule is the outer rule, so its setup runs before the Compose rule starts and its
     * teardown runs after the Compose rule ends.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(HostRule()).around(compose)

    @Before
    fun clockByHand() {
        // With autoAdvance off, frames and delays advance only when runUntil drives the clock.
        compose.mainClock.autoAdvance = false
    }

    @Test
    fun theHomeListShowsACardForEachOfTheBackendsEvents() {
        val events = runBlocking { Event().getEventList() }
        ActivityScenario.launch(MainActivity::class.java).use {
            // If the backend returns no events, events[0] throws here, so an empty list fails the
            // test instead of passing it with nothing checked.
            assertTrue(compose.runUntil { compose.onAllNodes(hasText(events[0].eventName)).fetchSemanticsNodes().isNotEmpty() })
            events.forEachIndexed { i, event ->
                compose.onNode(hasScrollToIndexAction()).performScrollToIndex(i)
                assertTrue(event.eventName, compose.runUntil { compose.onAllNodes(hasText(event.eventName)).fetchSemanticsNodes().isNotEmpty() })
            }
        }
    }
}
