package com.yy.myuko.app

import android.graphics.BitmapFactory
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
 * coins for a day of VIP in the member centre; Moonlit Vows, opened from the home and played a few
 * seconds, is cast with the player's cast button: the cast page's search, pointed at the TV stand-in on
 * this machine by the setting cast.ssdp.searchAddress, lists the TV, and the TV picked is sent the
 * playing episode and plays it from the playing second. The page's controls then move, pause and play
 * it, raise its volume, send it the next episode and end the cast. The template page, opened on the app's own navigator (the one MainActivity hands to its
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
    fun anEpisodeCastToTheTv() {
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
        assertTrue("the episode plays a few seconds", start.settleUntil(15_000) { (start.episode()?.playing(1) ?: 0L) >= 3_000L })
        start.save("c03-episode-playing")
        // The player's bar, which a tap on the video shows, and its cast button.
        start.tap(found("the video", start.nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PlayerGestureHost" }))
        val played = (start.episode()?.playing(1) ?: 0L) / 1000
        assertTrue("the cast button: ${start.describe()}", start.tap("投屏"))
        shows(start, "the TV in the cast page") { "Living Room TV" in it }
        start.save("c04-cast-devices")
        assertTrue(start.tap("Living Room TV"))
        // The TV is sent the playing episode (episode 1 of the film) and Play.
        assertTrue("the TV: ${tv.actions.map { it.first }}", start.settleUntil(20_000) { tv.actions.map { it.first }.containsAll(listOf("SetAVTransportURI", "Play")) })
        assertTrue("the playing episode: ${tv.currentUri}", tv.currentUri.startsWith("${backend.url}/media/v101-e1-"))
        assertEquals("PLAYING", tv.transportState)
        // It starts where the phone played: a Seek to the playing second.
        assertTrue("a Seek to second $played: ${seeks()}", seeks().let { it.size == 1 && it[0] in played..played + 2 })
        shows(start, "casting") { "已连接到 Living Room TV" in it }
        // Casting time runs: its heartbeat reaches the stand-in, which accepts it from the user's casting time.
        assertTrue("the heartbeat", start.settleUntil(10_000) { "cast.heartbeat" in backend.received() })
        start.settle(1_000)
        assertFalse("accepted", GlobalContext.get().get<CastPlaybackSession>().snapshot.value.heartbeatRejected)
        start.settle(1_000)
        start.save("c05-casting")

        // The page's controls, each once: 暂停 pauses the TV; while it holds its position, +10s and -10s
        // move it ten seconds each way; 播放 plays it on.
        assertTrue(start.tap("暂停"))
        assertTrue("paused: ${tv.transportState}", start.settleUntil(10_000) { tv.transportState == "PAUSED_PLAYBACK" && start.clickableAnywhere("播放") != null })
        start.save("c05a-cast-paused")
        for ((label, delta) in listOf("+10s" to 10, "-10s" to -10)) {
            val at = tv.positionMillis / 1000
            assertTrue(start.tap(label))
            assertTrue("$label from $at: ${seeks()}", start.settleUntil(10_000) { seeks().last() == at + delta && tv.positionMillis / 1000 == at + delta })
        }
        assertTrue(start.tap("播放"))
        assertTrue("playing: ${tv.transportState}", start.settleUntil(10_000) { tv.transportState == "PLAYING" && start.clickableAnywhere("暂停") != null })
        // 音量+ sets the TV's volume above what it was.
        val volume = tv.volume
        assertTrue(start.tap("音量+"))
        assertTrue("volume above $volume: ${tv.volume}", start.settleUntil(10_000) { tv.volume > volume })
        // 下一集 sends the TV episode 2, which the page names.
        assertTrue(start.tap("下一集"))
        assertTrue("episode 2: ${tv.currentUri}", start.settleUntil(20_000) { tv.currentUri.startsWith("${backend.url}/media/v101-e2-") })
        shows(start, "episode 2 cast") { "Moonlit Vows Episode 2" in it }
        start.settle(1_000)
        start.save("c05b-cast-next-episode")
        // 退出投屏 stops the TV and the page leaves casting.
        val sent = tv.actions.size
        assertTrue(start.tap("退出投屏"))
        assertTrue("Stop: ${tv.actions.drop(sent).map { it.first }}", start.settleUntil(10_000) { tv.actions.drop(sent).any { it.first == "Stop" } })
        shows(start, "the page after casting") { "已连接到 Living Room TV" !in it }
        start.settle(1_000)
        start.save("c05c-cast-ended")
        start.back()
        shows(start, "the home again") { "Trending now" in it && "已连接到 Living Room TV" !in it }
    }

    @Test
    fun aTemplatePage() {
        val start = MyukoStart.launch()
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        shows(start, "the home") { "Trending now" in it }

        // The stand-in's page template "autumn-picks" (ui.config at the start): the page lays out its
        // layout, a grid of three image blocks (which draw https images only) whose images come from the
        // stand-in's https listener, whose certificate the host has installed; not the fallback that a
        // page without a template shows.
        assertTrue("ui.config asked", backend.received().contains("ui.config"))
        start.open(TemplatePageRouter("autumn-picks"))
        shows(start, "the template page") { "Trending now" !in it }
        assertTrue("the images fetched over https: ${backend.received()}", start.settleUntil(15_000) { backend.received().filter { it.startsWith("${backend.httpsUrl}/img/") }.toSet().size == 3 })
        assertTrue("the template page laid out: ${start.texts()}", "内容暂不可用" !in start.texts())
        // Drawn where they stand: a row through them, under the page's bar, shows the page's colour and three others.
        val bar = found("the back button", start.nodes().lastOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("返回") })
        val y = (bar.boundsInRoot.bottom + 100 * start.activity.resources.displayMetrics.density).toInt()
        fun coloursAcross() = start.save("c06-template-page").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            .let { shot -> IntArray(shot.width).also { shot.getPixels(it, 0, shot.width, 0, y, shot.width, 1) } }
            .asList().groupingBy { it }.eachCount().count { it.value > 100 }
        assertTrue("the images drawn", start.settleUntil(10_000) { coloursAcross() >= 4 })
        start.settle(1_000)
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

    /** The seconds that the TV was told to seek to (REL_TIME H:MM:SS), in order. */
    private fun seeks(): List<Long> = tv.actions.filter { it.first == "Seek" }.map { (_, body) ->
        Regex("<Target>(\\d+):(\\d+):(\\d+)</Target>").find(body)!!.destructured.let { (h, m, s) -> h.toLong() * 3600 + m.toLong() * 60 + s.toLong() }
    }
}

/** Navigates to [route] on the navigator that MainActivity gives its navigation graph. */
private fun MyukoStart.open(route: NavRouter) {
    navigator.navigate(route)
    settle(500)
}
