/*
 * Round-trips the splash template through JSON and renders it in a Robolectric activity.
 * SplashScreenComponentNode is encoded with strJsonParser and parsed back with parseComponentJson.
 * The parsed template is rendered with the splash components registered and a SplashState bound
 * under the key state. An EventRouter collects what the components publish, and the test drives
 * Compose and the main looper until an event arrives, then checks it.
 */
package com.yy.myuko.shared.presentation.screen.splash

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.event.PublishedEvent
import com.yy.myuko.feature.dynamiclayout.event.getIntentAction
import com.yy.myuko.feature.dynamiclayout.event.getString
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.invoke
import com.yy.myuko.feature.dynamiclayout.parser.parseComponentJson
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.shared.presentation.screen.splash.component.SplashButton
import com.yy.myuko.shared.presentation.screen.splash.component.SplashContent
import com.yy.myuko.shared.presentation.screen.splash.component.SplashExistingUser
import com.yy.myuko.shared.presentation.screen.splash.component.SplashNewUserGuide
import com.yy.myuko.shared.presentation.screen.splash.component.SplashPagerSlider
import org.junit.Assert.assertEquals
import androidx.compose.runtime.snapshots.Snapshot
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The splash template, read back from its JSON, renders the new-user guide bound from the splash state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashLayoutTest {
    @Test
    fun templateFromJsonRendersTheGuideAndRoutesItsPageEvent() {
        // Encoding and then parsing checks the template as it comes back from JSON, not the node
        // held in memory.
        val json = strJsonParser.encodeToString(ComponentNode.serializer(), SplashScreenComponentNode)
        val template = parseComponentJson(json)
        // The bound state carries the new-user guide from DefaultSplashConfigProvider, so the
        // guide is what gets rendered.
        val state = SplashState.Showing.Brand(DefaultSplashConfigProvider().newUserGuide())
        val router = EventRouter()
        val events = mutableListOf<PublishedEvent>()
        // setup() takes the activity through create, start and resume, so the content set below is
        // composed.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        activity.setContent {
            // Collection starts inside the composition, keyed on the router, and every published
            // event is appended to events.
            LaunchedEffect(router) { router.collectAll().collect { events += it } }
            template(
                registryConfigurator = {
                    SplashContent()
                    SplashNewUserGuide()
                    SplashExistingUser()
                    SplashButton()
                    SplashPagerSlider()
                },
                bind = { "state" infixSet state },
                eventRouter = router,
            )
        }
        // For up to ten seconds, each pass flushes snapshot changes, advances the main looper by
        // one 16 ms frame and sleeps 5 ms. The loop stops as soon as any event has been recorded.
        val deadline = System.currentTimeMillis() + 10_000L
        do {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        } while (events.isEmpty() && System.currentTimeMillis() < deadline)

        // The guide's pager reports its first page, which reaches the host as the change-page intent.
        val pageEvent = events.single()
        // single() above fails if the loop ended with no event or with several. The page value is
        // compared as the string 0.
        assertEquals(SplashTokens.EVENT_CHANGE_PAGE, pageEvent.getIntentAction())
        assertEquals("0", pageEvent.getString(SplashTokens.KEY_VALUE))
    }
}
