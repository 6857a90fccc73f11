/*
 * Checks the splash screen's version gate against Host.backend, whose allowedVersions list decides
 * whether the app may go on. Each test launches the app through launchApp and waits on localized
 * texts or content descriptions with the clock advanced by hand. The backend is reset after each
 * test, and a test that stops it restarts it on the same port in a finally block. The last test
 * also shows that retrying after the error asks the server again.
 */
package com.gallelio.makealive.android.ui.splash

import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.gallelio.makealive.android.ui.component.BottomNavItem
import com.gallelio.makealive.util.Locale
import com.test.viudemo.SharedRes
import dev.icerock.moko.resources.StringResource
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.Host
import stubs.host.HostRule
import stubs.host.launchApp
import stubs.host.runUntil
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(HostRule()).around(compose)

    @Before
    fun clockByHand() {
        compose.mainClock.autoAdvance = false
    }

    @After
    fun backendAsGiven() {
        // allowedVersions is shared backend state, so it is cleared after each test and the next
        // one starts with the backend's default.
        Host.backend.allowedVersions = null
    }

    private fun waitFor(text: StringResource) = assertTrue(compose.runUntil {
        compose.onAllNodes(hasText(Locale.getString(text))).fetchSemanticsNodes().isNotEmpty()
    })

    @Test
    fun anAllowedVersionGoesFromTheSplashToTheHomeTab() {
        launchApp()
        assertTrue(compose.runUntil {
            // Success needs both conditions: the home tab is present and the splash container is
            // gone.
            compose.onAllNodes(hasContentDescription(BottomNavItem.Landing.title)).fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(hasContentDescription(Tags.Splash.Container)).fetchSemanticsNodes().isEmpty()
        })
    }

    @Test
    fun aVersionThatIsNotAllowedAsksForTheUpdateWhichOpensTheDownloadPage() {
        // Allowing only "0.9.0" makes the app's own version fail the check, which brings up the
        // update prompt.
        Host.backend.allowedVersions = listOf("0.9.0")
        val scenario = launchApp()
        waitFor(SharedRes.strings.error__update_app)
        compose.onNodeWithText(Locale.getString(SharedRes.strings.common__btn_confirm)).performClick()
        scenario.onActivity {
            val opened = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // Confirming the prompt opens a VIEW intent for the download path under the API root.
            assertEquals("${Host.apiRoot}/download", opened.dataString)
        }
    }

    @Test
    fun anUnreachableServerShowsTheErrorWhoseRetryAsksAgain() {
        // The backend is down during launch, so the check fails with E0001. finally restarts it on
        // the original port even if the wait fails.
        Host.backend.stop()
        try {
            launchApp()
            waitFor(SharedRes.strings.error__E0001)
        } finally {
            Host.backend.start(URI(Host.apiRoot).port)
        }
        // Allowed versions are changed before the retry. Seeing the update prompt proves that
        // retry contacted the restarted server again.
        Host.backend.allowedVersions = listOf("0.9.0")
        compose.onNodeWithText(Locale.getString(SharedRes.strings.common__retry)).performClick()
        waitFor(SharedRes.strings.error__update_app)
    }
}
