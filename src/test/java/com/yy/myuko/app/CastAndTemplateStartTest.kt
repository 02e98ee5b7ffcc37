package com.yy.myuko.app

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.NavRouter
import com.yy.myuko.shared.presentation.navigation.CastRouter
import com.yy.myuko.shared.presentation.navigation.TemplatePageRouter
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendStandIn

/**
 * The DLNA cast page and a server-driven template page from the app's start (README, "Start"), each
 * opened on the app's own navigator (the one MainActivity hands to its navigation graph), as the
 * episode page's cast entry and a template action open them: the cast page searches this network
 * for renderers; the template page draws the page template that ui.config of the backend stand-in
 * gave the skins manager. What shows is saved under target/screens/ (c01-... onwards).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedMyukoApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
class CastAndTemplateStartTest {
    companion object {
        /** The app's server, on this machine. */
        private val backend = BackendStandIn.start()

        @JvmStatic
        @BeforeClass
        fun host() {
            // The settings that point the runner at the stand-in (application/HostPropertyOverrides.kt).
            System.setProperty("ktor.client.request.url", backend.url)
            System.setProperty("hotplug.baseUrl", backend.url)
            // Security (bootstrap, encrypted transport, signing) off by the code's own setting: no bootstrap here.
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
    fun theCastPageAndATemplatePage() {
        val start = MyukoStart.launch()
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        shows(start, "the home") { "Trending now" in it }
        start.settle(3_000)

        // The cast page: its title and the device search, which ends with what this network offers.
        start.open(CastRouter())
        shows(start, "the cast page") { texts ->
            "投屏" in texts && texts.any { it == "正在搜索可投屏设备" || it == "未找到可投屏设备，请确认手机与电视在同一网络" || it == "选择要投屏的设备" }
        }
        start.settle(2_000)
        start.save("c01-cast-page")
        shows(start, "the search's end") { texts -> "重新搜索" in texts && "正在搜索可投屏设备" !in texts }
        start.save("c02-cast-searched")
        start.back()
        shows(start, "the home again") { "Trending now" in it && "重新搜索" !in it }

        // The stand-in's page template "autumn-picks" (ui.config at the start): the page lays out its
        // layout, an image block (which draws https images only, so the stand-in's stays blank),
        // not the fallback that a page without a template shows.
        assertTrue("ui.config asked", backend.received().contains("ui.config"))
        start.open(TemplatePageRouter("autumn-picks"))
        shows(start, "the template page") { "Trending now" !in it }
        start.settle(3_000)
        assertTrue("the template page laid out: ${start.texts()}", "内容暂不可用" !in start.texts())
        start.save("c03-template-page")
        // A page the server does not give: the page's fallback.
        start.back()
        shows(start, "the home after the template page") { "Trending now" in it }
        start.open(TemplatePageRouter("no-such-page"))
        shows(start, "the fallback of an unknown page") { "内容暂不可用" in it }
        start.settle(1_000)
        start.save("c04-template-unavailable")
    }

    /** Settles until the screen's texts satisfy [condition]; fails with what it shows. */
    private fun shows(start: MyukoStart, what: String, condition: (List<String>) -> Boolean) {
        if (!start.settleUntil(20_000) { condition(start.texts()) }) {
            start.save("c-failed-${what.replace(' ', '-')}")
            throw AssertionError("$what: the screen shows ${start.texts()}")
        }
    }
}

/** Navigates to [route] on the navigator that MainActivity gives its navigation graph. */
private fun MyukoStart.open(route: NavRouter) {
    val navigator = activity.javaClass.getDeclaredField("navigator").apply { isAccessible = true }.get(activity) as MyukoNavigator
    navigator.navigate(route)
    settle(500)
}
