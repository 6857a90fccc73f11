package stubs.host

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextReplacement
import com.gallelio.makealive.android.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import android.content.ContentProvider
import android.content.pm.PackageManager
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import androidx.compose.ui.test.junit4.ComposeTestRule
import stubs.backend.Backend
import stubs.stick.StandInStick
import java.io.File
import java.net.ServerSocket

/**
 * Stand-in for the phone that hosts the app: the start. Under Robolectric it creates the app's MainApplication and
 * MainActivity from the manifest, with the stand-in backend (stubs/backend) running on this machine and the app's
 * API root (the setting makealive.apiRoot) pointed at it, lets the app run until the screen settles, prints the text
 * on screen and saves a screenshot under target/screens/. Steps, one a line, from the file named as the first argument
 * or from standard input as they come, each followed by the screen:
 *   tap TEXT          taps the check box beside TEXT, or what shows TEXT (or is described by it) or holds it, a dialog's first;
 *                     an enabled one: where only a disabled one shows TEXT, it says so and taps nothing
 *   scroll TEXT       scrolls a list or column of the topmost window until what shows TEXT is on screen
 *   type FIELD=TEXT   types TEXT into the field that shows FIELD (its label, placeholder or text), or the FIELD-th field
 *   back              presses back
 *   wait SECONDS      lets the app run that long
 *   show              shows the screen again
 * With no steps it shows the first screen and ends. -Dbackend=off starts no backend (the app finds nothing there);
 * -Dbackend.allowedVersions=... sets the versions the backend allows.
 */
fun main(args: Array<String>) {
    if (args.isNotEmpty()) System.setProperty("host.steps", File(args[0]).readText())
    val result = JUnitCore.runClasses(Session::class.java)
    result.failures.forEach { println(it.trace) }
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

/**
 * What the phone does for the app before it starts: the backend it reaches (the stand-in, started once, unless
 * -Dbackend=off) behind the API-root setting, the content providers that the manifest declares, created as the
 * system creates them, and Bluetooth on with the stand-in light stick in range (stubs/stick). Tests and the start both
 * run the app inside it.
 */
object Host {
    val backend = Backend()
    val apiRoot: String by lazy {
        val root = if (System.getProperty("backend") == "off") "http://localhost:${ServerSocket(0).use { it.localPort }}" else backend.start()
        System.setProperty("makealive.apiRoot", root)
        println("Backend: $root${if (System.getProperty("backend") == "off") " (not started)" else ""}")
        root
    }
}

/**
 * Lets the app run, its clock (which the caller has set to advance by hand) and its threads alike, in steps of a
 * tenth of a second until [done] holds; false after [seconds].
 */
fun ComposeTestRule.runUntil(seconds: Int = 30, done: () -> Boolean): Boolean {
    repeat(seconds * 10) {
        mainClock.advanceTimeBy(100)
        ShadowLooper.idleMainLooper()
        waitForIdle()
        if (done()) return true
        Thread.sleep(100)
    }
    return false
}

/** Runs [block] with the clock advancing by itself: a scroll animates and waits for the app to be idle, which only then comes. */
fun <T> ComposeTestRule.withClockRunning(block: () -> T): T {
    mainClock.autoAdvance = true
    try {
        return block()
    } finally {
        mainClock.autoAdvance = false
    }
}

private val opened = mutableListOf<ActivityScenario<MainActivity>>()

/** Starts the app's activity for a test, as the launcher icon does; HostRule closes it after the test. */
fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { opened += it }

/**
 * Robolectric empties the main thread's queue between tests, but Compose's main dispatcher lives on in a static: a
 * post of it that was waiting then never comes, it waits for it forever, and no later test gets idle. It is woken here.
 */
private fun wakeComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach {
        AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
    dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
}

class HostRule : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            Host.apiRoot
            val context = RuntimeEnvironment.getApplication()
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
            }
            StandInStick.install()
            wakeComposeDispatcher()
            try {
                base.evaluate()
            } finally {
                // The phone closes what a test opened, so that no page or player of it runs on into the next test
                opened.forEach { it.close() }
                opened.clear()
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Session {
    // Standard input is read a step at a time, so that a user can answer what the screen shows (a mailed code)
    private val steps = (System.getProperty("host.steps")?.lines()?.asSequence() ?: generateSequence(::readLine))
        .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(HostRule()).around(compose)

    private var shot = 0

    @Test
    fun run() {
        compose.mainClock.autoAdvance = false
        settle()
        show("start")
        for (step in steps) {
            val (verb, rest) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" }.trim() }
            when (verb) {
                "tap" -> find(rest, isEnabled())?.performSemanticsAction(SemanticsActions.OnClick)
                    ?: println(if (find(rest, isNotEnabled()) != null) "\"$rest\" is disabled" else "Nothing to tap shows \"$rest\"")
                "scroll" -> if (!scroll(rest)) println("Nothing scrolls \"$rest\" on screen")
                "type" -> {
                    val (field, text) = rest.split('=', limit = 2).let { it[0].trim() to it.getOrElse(1) { "" } }
                    val fields = compose.onAllNodes(hasSetTextAction())
                    (field.toIntOrNull()?.let { fields[it - 1] } ?: compose.onAllNodes(hasSetTextAction() and hasText(field, substring = true)).onFirst())
                        .performTextReplacement(text)
                }
                "back" -> compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                "wait" -> {
                    val end = System.currentTimeMillis() + (rest.toDouble() * 1000).toLong()
                    compose.runUntil { System.currentTimeMillis() >= end }
                }
                "show" -> {}
                else -> println("Unknown step: $step")
            }
            settle()
            show(step)
        }
    }

    /**
     * What a user means by TEXT: the check box beside it, or something clickable that shows it in the topmost window, the
     * whole text before a part of it; one that is [usable] (enabled, or not).
     */
    private fun find(text: String, usable: SemanticsMatcher): SemanticsNodeInteraction? = listOf(false, true).firstNotNullOfOrNull { partly ->
        val shows = shows(text, partly)
        boxBeside(shows, usable) ?: listOf(shows, hasAnyDescendant(shows)).firstNotNullOfOrNull { control ->
            val matcher = control and hasClickAction() and usable
            // the first in the topmost window that has it (a dialog before the screen under it)
            val nodes = compose.onAllNodes(matcher)
            val found = nodes.fetchSemanticsNodes()
            if (found.isEmpty()) null else nodes[found.indexOfFirst { it.root == found.last().root }]
        }
    }

    private fun shows(text: String, partly: Boolean) = hasText(text, substring = partly) or hasContentDescription(text, substring = partly)

    /**
     * Scrolls the lists and columns of the topmost window until what shows [text] (the whole text before a part of it)
     * is on screen; false where none can.
     */
    private fun scroll(text: String): Boolean {
        val top = roots().fetchSemanticsNodes().last().root
        val lists = compose.onAllNodes(hasScrollAction())
        val inTop = lists.fetchSemanticsNodes().withIndex().filter { it.value.root == top }.map { lists[it.index] }
        return compose.withClockRunning {
            listOf(false, true).any { partly ->
                inTop.any { list -> runCatching { list.performScrollToNode(shows(text, partly)) }.isSuccess }
            }
        }
    }

    private fun boxBeside(shows: SemanticsMatcher, usable: SemanticsMatcher): SemanticsNodeInteraction? {
        val label = compose.onAllNodes(shows, useUnmergedTree = true).fetchSemanticsNodes().firstOrNull() ?: return null
        val siblings = label.parent?.children ?: return null
        val i = siblings.indexOfFirst { it.id == label.id }
        val box = listOfNotNull(siblings.getOrNull(i - 1), siblings.getOrNull(i + 1))
            .firstOrNull { SemanticsProperties.ToggleableState in it.config && usable.matches(it) } ?: return null
        return compose.onNode(SemanticsMatcher("beside the text") { it.id == box.id }, useUnmergedTree = true)
    }

    /** Lets the app run until its screen holds the same text for a second and a half. */
    private fun settle() {
        var last = ""
        var same = 0
        compose.runUntil { screenText().let { now -> same = if (now == last) same + 1 else 0; last = now }; same >= 15 }
    }

    private fun roots() = compose.onAllNodes(isRoot(), useUnmergedTree = true)

    private fun screenText(): String {
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            val config = node.config
            config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "[$it]" }
            config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            config.getOrNull(SemanticsProperties.EditableText)?.let { lines += "<field: $it>" }
            node.children.forEach(::walk)
        }
        roots().fetchSemanticsNodes().forEach(::walk)
        return lines.joinToString("\n")
    }

    private fun show(step: String) {
        shot++
        println("=== $step")
        println(screenText())
        val dir = File("target/screens").apply { mkdirs() }
        val views = roots().fetchSemanticsNodes().mapNotNull { (it.root as? ViewRootForTest)?.view?.rootView }.distinct()
        val files = views.mapIndexed { i, view ->
            val file = File(dir, "screen-%02d%s.png".format(shot, if (i == 0) "" else "-window$i"))
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.path
        }
        println("(screenshot: ${files.joinToString()})")
        // What the app asked the phone to open (a PDF viewer, the share sheet), which the phone records and does not show
        compose.activityRule.scenario.onActivity { activity ->
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { println("(opened: ${it.toUri(0)})") }
        }
    }
}
