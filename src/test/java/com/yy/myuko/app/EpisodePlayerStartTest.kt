package com.yy.myuko.app

import android.content.pm.ActivityInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.playback
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl
import standin.backend.BackendStandIn

/**
 * The episode page's player from the app's start (README, "Start"), as the stand-in's user logged in
 * from the me tab, with Moonlit Vows opened from the home and played: in full screen (横屏全屏, the
 * device turned) the player's 返回 brings back the half-screen page, and its 投屏 opens the cast page;
 * in half screen, the film played while the stand-in drops its source shows the error panel of a
 * broken line, whose retry (重新加载), once the stand-in answers again, plays it. What shows is saved
 * under target/screens/ (ep01-... onwards).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedMyukoApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
class EpisodePlayerStartTest {
    companion object {
        /** The app's server, on this machine. */
        private val backend = BackendStandIn.start()

        @JvmStatic
        @BeforeClass
        fun host() {
            // The settings that point the runner at the stand-in (application/HostPropertyOverrides.kt).
            System.setProperty("ktor.client.request.url", backend.url)
            System.setProperty("hotplug.baseUrl", backend.url)
            System.setProperty("api.security.enabled", "false")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("ktor.client.request.url")
            System.clearProperty("hotplug.baseUrl")
            System.clearProperty("api.security.enabled")
            backend.stop()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun fullScreensBackAndCast() {
        val start = MyukoStart.launch()
        val vm = playAFilm(start)
        fullScreen(start, vm)

        // The player's 返回: the page leaves full screen and the device turns back.
        showBar(start)
        start.save("ep01-full-screen")
        assertTrue(start.tap("返回"))
        assertTrue("left full screen", start.settleUntil(5_000) { !vm.state.value.screenMode.isFull })
        assertTrue("portrait asked", start.activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        turn(start, "+port")
        shows(start, "the half-screen page") { it.containsAll(listOf("讨论", "影评")) && start.episode() === vm }
        start.save("ep02-half-screen")

        // Full screen again, its 投屏: the cast page.
        fullScreen(start, vm)
        showBar(start)
        assertTrue("the cast button: ${start.describe()}", start.tap("投屏"))
        shows(start, "the cast page") { "投屏" in it && start.episode() == null }
        start.settle(1_000)
        start.save("ep03-cast-page")
    }

    @Test
    fun aFailedPlaybackRetried() {
        val start = MyukoStart.launch()
        val vm = openAFilm(start)

        // Played while the stand-in drops its source: the half-screen player's error panel of a broken
        // line, with its one button (the half-height panel keeps only the essential one), 重新加载.
        backend.dropped += "resolve.exchange"
        start.click(found("the play button", start.waitFor { start.clickableAnywhere("播放") }))
        shows(start, "the error panel", 30_000) { "当前线路已失效，重新加载或换一集看看" in it }
        assertTrue("an error", vm.state.value.playback is PlaybackState.Error)
        start.save("ep04-playback-failed")

        // The stand-in answers again; the panel's retry plays the episode.
        backend.dropped -= "resolve.exchange"
        assertTrue(start.tap("重新加载"))
        assertTrue("episode 1 plays", start.settleUntil(20_000) { vm.playing(1) > 0L })
        start.settle(1_000)
        start.save("ep05-retried")
    }

    /** Logs in as the stand-in's user, opens Moonlit Vows from the home and plays it; the page's view model. */
    private fun playAFilm(start: MyukoStart): EpisodeViewModel {
        val vm = openAFilm(start)
        start.click(found("the play button", start.waitFor { start.clickableAnywhere("播放") }))
        assertTrue("episode 1 plays", start.settleUntil(15_000) { vm.playing(1) > 0L })
        return vm
    }

    /** Logs in as the stand-in's user and opens Moonlit Vows from the home; the page's view model. */
    private fun openAFilm(start: MyukoStart): EpisodeViewModel {
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        shows(start, "the home") { "Trending now" in it }
        start.click(found("我的", start.clickable("我的")))
        start.click(found("去登录", start.waitFor { start.clickable("去登录") }))
        assertTrue("the login page", start.settleUntil(10_000) { start.textFields().size == 2 })
        val (email, password) = start.textFields()
        start.type(email, "demo@myuko.test")
        start.type(password, "Demo1234")
        start.click(found("the login button", start.clickable("登录")))
        shows(start, "the me page of the user", 30_000) { "Demo Viewer" in it }
        start.click(found("首页", start.clickable("首页")))
        shows(start, "the home") { "Trending now" in it }
        start.settle(2_000)
        start.click(found("Moonlit Vows", start.cardAbove("Moonlit Vows")))
        shows(start, "the episode page") { it.containsAll(listOf("Moonlit Vows", "Episode 1")) }
        return found("the page's view model", start.waitFor { start.episode() })
    }

    /** 横屏全屏 on the player's bar, and the device turned to landscape as it asks. */
    private fun fullScreen(start: MyukoStart, vm: EpisodeViewModel) {
        showBar(start)
        assertTrue(start.tap("横屏全屏"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, start.activity.requestedOrientation)
        turn(start, "+land")
        assertTrue("full screen", start.settleUntil(5_000) { vm.state.value.screenMode.isFull })
    }

    /** The device turned to [qualifiers]' orientation, as Android hands the change to the activity that takes it itself. */
    private fun turn(start: MyukoStart, qualifiers: String) {
        RuntimeEnvironment.setQualifiers(qualifiers)
        start.activity.onConfigurationChanged(start.activity.resources.configuration)
        start.activity.window.decorView.dispatchConfigurationChanged(start.activity.resources.configuration)
        Shadow.extract<ShadowViewRootImpl>(start.activity.window.decorView.parent).callDispatchResized()
        start.settle(1_000)
    }

    /** A tap on the video, which shows the player's bars. */
    private fun showBar(start: MyukoStart) =
        start.tap(found("the video", start.allNodes().lastOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PlayerGestureHost" }))

    /** Settles until the screen's texts satisfy [condition]; fails with what it shows. */
    private fun shows(start: MyukoStart, what: String, timeoutMs: Long = 15_000, condition: (List<String>) -> Boolean) {
        if (!start.settleUntil(timeoutMs) { condition(start.allTexts()) }) {
            start.save("ep-failed-${what.replace(' ', '-')}")
            throw AssertionError("$what: the screen shows ${start.describe()}")
        }
    }

    private fun <T : Any> MyukoStart.waitFor(find: () -> T?): T? {
        settleUntil(10_000) { find() != null }
        return find()
    }

    private fun <T : Any> found(what: String, node: T?): T = node ?: throw AssertionError("$what is not on the screen")
}
