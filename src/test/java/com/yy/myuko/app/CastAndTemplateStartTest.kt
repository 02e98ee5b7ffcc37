package com.yy.myuko.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.NavRouter
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.presentation.navigation.TemplatePageRouter
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendStandIn
import standin.tv.TvStandIn

/**
 * Casting an episode and a server-driven template page from the app's start (README, "Start"). The
 * stand-in's user logs in from the me tab and, as casting time comes with a membership, exchanges
 * coins for a day of VIP in the member centre; Moonlit Vows, opened from the home and played, is cast
 * with the player's cast button: the cast page's search, pointed at the TV stand-in on this machine by
 * the setting cast.ssdp.searchAddress, lists the TV, and the TV picked is sent the playing episode and
 * plays it. The template page, opened on the app's own navigator (the one MainActivity hands to its
 * navigation graph) as a template action opens it, draws the page template that ui.config of the
 * backend stand-in gave the skins manager. What shows is saved under target/screens/ (c01-... onwards).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedMyukoApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
class CastAndTemplateStartTest {
    companion object {
        /** The app's server, on this machine. */
        private val backend = BackendStandIn.start()

        /** The TV, on this machine. */
        private val tv = TvStandIn()

        @JvmStatic
        @BeforeClass
        fun host() {
            // The settings that point the runner at the stand-ins (application/HostPropertyOverrides.kt).
            System.setProperty("ktor.client.request.url", backend.url)
            System.setProperty("hotplug.baseUrl", backend.url)
            System.setProperty("cast.ssdp.searchAddress", tv.searchAddress)
            // Security (bootstrap, encrypted transport, signing) off by the code's own setting: no bootstrap here.
            System.setProperty("api.security.enabled", "false")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("ktor.client.request.url")
            System.clearProperty("hotplug.baseUrl")
            System.clearProperty("cast.ssdp.searchAddress")
            System.clearProperty("api.security.enabled")
            backend.stop()
            tv.close()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anEpisodeCastToTheTvAndATemplatePage() {
        val start = MyukoStart.launch()
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        shows(start, "the home") { "Trending now" in it }

        // Casting time comes with a membership: the user logs in and exchanges coins for a day of VIP.
        assertTrue(start.tap("我的"))
        assertTrue(start.settleUntil(10_000) { start.tap("去登录") })
        assertTrue("the login page", start.settleUntil(10_000) { start.textFields().size == 2 })
        val (email, password) = start.textFields()
        start.type(email, "demo@myuko.test")
        start.type(password, "Demo1234")
        assertTrue(start.tap("登录"))
        shows(start, "the me page of the user") { "Demo Viewer" in it }
        assertTrue(start.tap("福利"))
        assertTrue(start.settleUntil(10_000) { start.tap("查看权益") })
        assertTrue(start.settleUntil(10_000) { start.tap("兑换VIP 解锁专属权益") })
        shows(start, "the plans") { "金币兑换会员" in it }
        start.save("c01-member-centre")
        assertTrue(start.tap("立即兑换"))
        assertTrue("asked to confirm: ${start.describe()}", start.settleUntil(10_000) { start.allTexts().any { it.startsWith("确认花费 100 金币") } })
        assertTrue(start.tap("确定"))
        assertTrue("a member: ${start.describe()}", start.settleUntil(15_000) { start.allTexts().any { "到期" in it } })
        start.settle(2_000)
        start.save("c02-member")
        repeat(3) { if (start.clickable("首页") == null) { start.back(); start.settle(800) } }
        assertTrue(start.tap("首页"))
        shows(start, "the home") { "Trending now" in it }

        // The film played, then cast with the player's cast button: the cast page lists the TV.
        start.click(found("Moonlit Vows", start.cardAbove("Moonlit Vows")))
        shows(start, "the episode page") { it.containsAll(listOf("Moonlit Vows", "Episode 1")) }
        assertTrue(start.settleUntil(10_000) { start.tap("播放") })
        assertTrue("episode 1 is exchanged for its source", start.settleUntil(15_000) { "resolve.exchange" in backend.received() })
        start.settle(2_000)
        start.save("c03-episode-playing")
        // The player's bar, which a tap on the video shows, and its cast button.
        start.tap(found("the video", start.nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PlayerGestureHost" }))
        assertTrue("the cast button: ${start.describe()}", start.tap("投屏"))
        shows(start, "the TV in the cast page") { "Living Room TV" in it }
        start.save("c04-cast-devices")
        assertTrue(start.tap("Living Room TV"))
        // The TV is sent the playing episode (episode 1 of the film) and Play.
        assertTrue("the TV: ${tv.actions.map { it.first }}", start.settleUntil(20_000) { tv.actions.map { it.first }.containsAll(listOf("SetAVTransportURI", "Play")) })
        assertTrue("the playing episode: ${tv.currentUri}", tv.currentUri.startsWith("${backend.url}/media/v101-e1-"))
        assertEquals("PLAYING", tv.transportState)
        shows(start, "casting") { "已连接到 Living Room TV" in it }
        // Casting time runs: its heartbeat reaches the stand-in, which accepts it from the user's casting time.
        assertTrue("the heartbeat", start.settleUntil(10_000) { "cast.heartbeat" in backend.received() })
        start.settle(1_000)
        assertFalse("accepted", GlobalContext.get().get<CastPlaybackSession>().snapshot.value.heartbeatRejected)
        start.settle(1_000)
        start.save("c05-casting")
        start.back()
        start.settle(1_000)
        start.back()
        shows(start, "the home again") { "Trending now" in it && "已连接到 Living Room TV" !in it }

        // The stand-in's page template "autumn-picks" (ui.config at the start): the page lays out its
        // layout, an image block (which draws https images only, so the stand-in's stays blank),
        // not the fallback that a page without a template shows.
        assertTrue("ui.config asked", backend.received().contains("ui.config"))
        start.open(TemplatePageRouter("autumn-picks"))
        shows(start, "the template page") { "Trending now" !in it }
        start.settle(3_000)
        assertTrue("the template page laid out: ${start.texts()}", "内容暂不可用" !in start.texts())
        start.save("c06-template-page")
        // A page the server does not give: the page's fallback.
        start.back()
        shows(start, "the home after the template page") { "Trending now" in it }
        start.open(TemplatePageRouter("no-such-page"))
        shows(start, "the fallback of an unknown page") { "内容暂不可用" in it }
        start.settle(1_000)
        start.save("c07-template-unavailable")
    }

    /** Settles until the screen's texts satisfy [condition]; fails with what it shows. */
    private fun shows(start: MyukoStart, what: String, condition: (List<String>) -> Boolean) {
        if (!start.settleUntil(20_000) { condition(start.allTexts()) }) {
            start.save("c-failed-${what.replace(' ', '-')}")
            throw AssertionError("$what: the screen shows ${start.describe()}")
        }
    }

    private fun <T : Any> found(what: String, node: T?): T = node ?: throw AssertionError("$what is not on the screen")
}

/** Navigates to [route] on the navigator that MainActivity gives its navigation graph. */
private fun MyukoStart.open(route: NavRouter) {
    val navigator = activity.javaClass.getDeclaredField("navigator").apply { isAccessible = true }.get(activity) as MyukoNavigator
    navigator.navigate(route)
    settle(500)
}
