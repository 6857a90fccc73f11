/*
 * Drives the app through Compose semantics the way a user would: it launches the app, waits for
 * text, taps, scrolls and types. Waits go through runUntil, whose Boolean result the steps check.
 * After each click or text change, a short runUntil with a condition that never holds lets the
 * screen react. openAccount must run first because it sets scenario, which view() reads to search
 * the Android view tree.
 */
package com.gallelio.makealive.android.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.gallelio.makealive.android.MainActivity
import com.gallelio.makealive.util.Locale
import dev.icerock.moko.resources.StringResource
import org.junit.Assert.assertTrue
import stubs.host.launchApp
import stubs.host.runUntil
import stubs.host.withClockRunning

/** The steps a user takes in the app, for the screen tests: start, wait for a text, tap, type. */
class AppSteps(private val compose: ComposeTestRule) {
    /**
     * Set by openAccount and read by view(), so calling view() before openAccount throws, as any
     * unset lateinit does.
     */
    lateinit var scenario: ActivityScenario<MainActivity>

    fun text(res: StringResource) = Locale.getString(res)

    /**
     * Matches the whole text, not a substring, and one node carrying it is enough.
     */
    fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String) {
        // On timeout the error carries every text on screen, taken from screen(), to show what was
        // there instead.
        if (!compose.runUntil { shows(text) }) throw AssertionError("no \"$text\" on screen: ${screen()}")
    }

    /**
     * An empty substring matches every node that has text, so this lists all texts in the
     * semantics tree, joined by " | ".
     */
    fun screen() = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.joinToString(" | ")

    fun waitFor(res: StringResource) = waitFor(text(res))

    fun tap(res: StringResource) = tap(text(res))

    /** Taps what shows [text] and can be tapped. */
    fun tap(text: String) {
        waitFor(text)
        // It first waits on the text alone, then clicks the first node with both the text and a
        // click action. This skips a plain label showing the same words.
        click(compose.onAllNodes(hasText(text) and hasClickAction()).onFirst())
    }

    fun click(node: SemanticsNodeInteraction) {
        // A node that is not displayed is scrolled to first. An AssertionError from
        // performScrollTo, as for a node with no scrollable parent, is ignored and the click is
        // tried anyway.
        if (!node.isDisplayed()) compose.withClockRunning { try { node.performScrollTo() } catch (_: AssertionError) { } }
        node.performClick()
        // The condition never holds, so this waits out runUntil's bound of 1 and gives the click's
        // effects time to show.
        compose.runUntil(1) { false }
    }

    /** Types into the [index]-th text field on screen (-1: the last). */
    fun type(index: Int, value: String) {
        val fields = compose.onAllNodes(hasSetTextAction())
        // A negative index counts from the end: with 5 fields, -1 picks index 4 and -2 picks index
        // 3.
        fields[if (index < 0) fields.fetchSemanticsNodes().size + index else index].performTextReplacement(value)
        compose.runUntil(1) { false }
    }

    /** Starts the app and opens the Account tab from the bottom bar. */
    fun openAccount() {
        scenario = launchApp()
        val tab = hasContentDescription("Account")
        // Fails unless a node described as Account appears within the wait.
        assertTrue(compose.runUntil { compose.onAllNodes(tab).fetchSemanticsNodes().isNotEmpty() })
        click(compose.onAllNodes(tab).onFirst())
    }

    /** The first view of [type] in the activity's window. */
    fun <T : View> view(type: Class<T>): T? {
        // Walks breadth-first from the window's decor view, so the view returned is the shallowest
        // match, and the earliest child among matches at the same depth.
        val views = ArrayDeque<View>()
        // onActivity runs the block on the activity's main thread, where the window can be read.
        scenario.onActivity { views.add(it.window.decorView) }
        while (views.isNotEmpty()) {
            val v = views.removeFirst()
            if (type.isInstance(v)) return type.cast(v)
            if (v is ViewGroup) (0 until v.childCount).forEach { views.add(v.getChildAt(it)) }
        }
        return null
    }
}
