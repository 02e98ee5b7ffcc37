package com.yy.myuko.app

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendStandIn

/**
 * The start (README, "Start"): Android creates the manifest's Application, which runs the runner,
 * then MainActivity; the splash and its first-launch guide show, the guide is passed as a user
 * does, and the home screen follows. From the home, in the same start, a user opens a film, comes
 * back, visits the bottom tabs, searches by a keyword and logs in as the stand-in's user from the
 * me tab; each place shows the stand-in's data.
 * What shows is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedMyukoApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
class MyukoStartTest {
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
    fun splashThenTheHomeAndThePlacesItOpens() {
        val start = MyukoStart.launch()
        // The home screen draws the stand-in's catalogue.
        assertTrue(start.settleUntil(15_000) { backend.received().any { it.startsWith("home.") } })
        start.save("01-splash")
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        assertTrue(start.settleUntil(15_000) { "首页" in start.texts() })
        // The stand-in's modules: their titles, then their covers a few seconds later.
        assertTrue(start.settleUntil(15_000) { "Trending now" in start.texts() })
        start.settle(10_000)
        start.save("02-home")

        // A film of the home opens its episode page, with the details video.detail gave
        // (Moonlit Vows: its update schedule and its seasons).
        start.click(found("Moonlit Vows", start.cardAbove("Moonlit Vows")))
        assertTrue("the episode page", start.settleUntil(15_000) { start.texts().containsAll(listOf("Moonlit Vows", "Complete", "Season 2")) })
        // Its episode list under 选集, once the playback machine has chosen the episode to play.
        assertTrue("the episode list", start.settleUntil(15_000) { start.texts().containsAll(listOf("Episode 1", "Episode 2")) })
        start.settle(3_000)
        start.save("03-episode")
        start.back()
        assertTrue("back on the home", start.settleUntil(10_000) { "Trending now" in start.texts() && "Season 2" !in start.texts() })

        // The bottom tabs: the calendar of new episodes (today's: Second Spring updates every day of the
        // week), the welfare page's daily tasks (vip.taskList, which the page asks for a guest too), the
        // guest's own page.
        visitTab(start, "新剧", "04-calendar", "A widowed teacher joins a ballroom class and meets an old rival.")
        visitTab(start, "福利", "05-welfare", "Watch 10 minutes")
        visitTab(start, "我的", "06-me", "未登录")
        visitTab(start, "首页", "07-home-again", "Trending now")

        // The search bar opens the search page with the stand-in's hot searches.
        start.click(found("the search bar", start.clickable("搜索你感兴趣的内容…")))
        assertTrue("the search page", start.settleUntil(10_000) { start.texts().containsAll(listOf("Hot searches", "Mon and Thu")) })
        start.save("08-search")

        // A keyword typed into the field and sent with the keyboard's search key: the results
        // that search.videos gave, each with its details ("harbour" matches Silent Harbour alone;
        // the hot searches follow the results).
        val field = found("the search field", start.textFields().firstOrNull())
        start.type(field, "harbour")
        start.pressImeAction(field)
        assertTrue("the search results", start.settleUntil(10_000) {
            backend.received().any { it.startsWith("search.videos") } && "导演：Sun Wei" in start.texts()
        })
        assertTrue("only what matches", start.texts().filter { it.startsWith("导演：") } == listOf("导演：Sun Wei"))
        start.settle(2_000)
        start.save("09-search-results")
        // Back leaves the results for the search page, and back again leaves the search.
        start.back()
        assertTrue("back on the search page", start.settleUntil(10_000) { start.textFields().isNotEmpty() })
        start.back()
        assertTrue("back on the home", start.settleUntil(10_000) { "Trending now" in start.texts() })

        // The guest's page opens the login page; the stand-in's user logs in with email and
        // password, and the page shows who is logged in.
        start.click(found("我的", start.clickable("我的")))
        assertTrue("the guest's page", start.settleUntil(10_000) { "去登录" in start.texts() })
        start.click(found("去登录", start.clickable("去登录")))
        assertTrue("the login page", start.settleUntil(10_000) { start.textFields().size == 2 })
        val (email, password) = start.textFields()
        start.type(email, "demo@myuko.test")
        start.type(password, "Demo1234")
        start.click(found("the login button", start.clickable("登录")))
        assertTrue("logged in", start.settleUntil(15_000) { backend.received().any { it.startsWith("auth.login") } })
        assertTrue("the me page shows the user", start.settleUntil(15_000) { "Demo Viewer" in start.texts() })
        start.settle(2_000)
        start.save("10-me-logged-in")
    }

    private fun visitTab(start: MyukoStart, tab: String, screen: String, shown: String) {
        start.click(found(tab, start.clickable(tab)))
        assertTrue("$tab shows $shown", start.settleUntil(10_000) { shown in start.texts() })
        start.settle(2_000)
        start.save(screen)
    }

    private fun <T : Any> found(what: String, node: T?): T = node ?: throw AssertionError("$what is not on the screen")
}
