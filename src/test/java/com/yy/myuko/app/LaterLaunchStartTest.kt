package com.yy.myuko.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yy.myuko.shared.domain.ad.AdInitStatus
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.splash.SplashRepository
import com.yy.myuko.shared.domain.splash.model.SplashDataContent
import com.yy.myuko.shared.domain.splash.usecase.AlreadyFirstLaunchUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import standin.backend.BackendStandIn
import java.net.URI

/**
 * A later launch (README, "Start"): an earlier launch passed the guide and kept the splash record
 * of its prefetch, so the splash shows the brand page with its skip button; skipped, the splash's
 * ad step asks for the splash ad, which the ad SDK stand-ins don't fill, and the main screen with
 * its four tabs follows, the home filled from the backend stand-in down to its guess-you-like
 * grid: a banner opens its film, and the grid's next page, lost with the connection, is retried from
 * its footer. Its own JVM: a second start of the app. What shows is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedMyukoApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
class LaterLaunchStartTest {
    companion object {
        private var backend = BackendStandIn.start()

        /** The titles of the stand-in's banners (backend-data.json), each its film's. */
        private val BANNER_FILMS = listOf("The Ninth Witness", "Moonlit Vows", "Moonlit Vows II", "Silent Harbour", "Grandma's Kitchen")

        @JvmStatic
        @BeforeClass
        fun host() {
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
    fun brandSplashThenItsAdStepsNoFillThenTheMainTabs() {
        // What the first launch left through the app's own settings: the guide's mark, and the splash
        // record of its prefetch (30 s and skippable, as the stand-in's splash; its image is not on
        // this device). This launch's own prefetch may write the stand-in's splash again before the
        // splash reads it: the same 30 s, which outlast the activity's first frames here.
        val koin = GlobalContext.get()
        koin.get<AlreadyFirstLaunchUseCase>().invoke()
        koin.get<SplashRepository>().writeReturningCache(SplashDataContent(durationSeconds = 30, skipEnabled = true))
        // The runner's ad start (ad.slots, the ad SDK's init) has settled, as on a device by the
        // time the splash asks for its ad.
        val ads = koin.get<AdvertisingState>().initStatus
        assertEquals(AdInitStatus.Ready, runBlocking { withTimeout(15_000) { ads.first { it != AdInitStatus.Loading } } })
        val start = MyukoStart.launch()
        assertTrue("the brand splash's skip button", start.settleUntil(5_000) { "跳过" in start.texts() })
        start.save("l01-brand-splash")
        start.click(start.clickable("跳过") ?: throw AssertionError("the skip button is gone"))

        // The splash's ad step: the splash slot's request ends in no fill, and the splash ends.
        fun splashTrace() = ShadowLog.getLogsForTag("AdSlotTrace").map { it.msg }.lastOrNull { "slot=splash " in it }
        assertTrue("the splash ad's outcome: ${splashTrace()}", start.settleUntil(15_000) { splashTrace()?.contains("result=load_failed") == true })
        assertTrue("the main screen's tabs", start.settleUntil(10_000) { start.texts().containsAll(listOf("首页", "新剧", "福利", "我的")) && "跳过" !in start.texts() })
        // The home from the stand-in: its categories, banners (banner.list) and modules.
        assertTrue("the home from the stand-in", start.settleUntil(15_000) {
            start.texts().containsAll(listOf("Romance", "Trending now")) && "banner.list" in backend.received()
        })
        start.settle(5_000)
        start.save("l02-home")

        // A banner tapped (the stand-in's banners link to their films, linkType 1): the film's episode page.
        val width = start.activity.window.decorView.width
        val (title, banner) = start.nodes().firstNotNullOfOrNull { node ->
            val title = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }.firstOrNull { it in BANNER_FILMS }
            val card = generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            if (title != null && card != null && card.boundsInRoot.left >= 0f && card.boundsInRoot.right <= width) title to card else null
        } ?: throw AssertionError("a banner on the home: ${start.texts()}")
        start.click(banner)
        assertTrue("the episode page of $title", start.settleUntil(15_000) { start.episode() != null && start.texts().containsAll(listOf(title, "Episode 1")) })
        start.settle(2_000)
        start.save("l11-banner-episode")
        start.back()
        assertTrue("back on the home", start.settleUntil(10_000) { start.episode() == null && "Trending now" in start.texts() })

        // Further down, the guess-you-like grid, which grows page by page (home.guessYouLike). The connection
        // drops before its next page (the stand-in stops, to come back on the same port): scrolled to its end,
        // the grid's next page fails and its footer offers a retry.
        val port = URI(backend.url).port
        backend.stop()
        fun homeList() = start.nodes().filter {
            it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.config.getOrNull(SemanticsActions.ScrollBy) != null
        }.maxByOrNull { it.boundsInRoot.height }
        assertTrue("the guess-you-like grid and its failed next page", start.settleUntil(30_000) {
            homeList()?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, 800f)
            start.texts().containsAll(listOf("Guess you like", "加载失败，点击重试"))
        })
        start.settle(1_000)
        start.save("l12-home-guess-failed")

        // The stand-in back, the footer tapped: the page asked again, and its answer (no more films) ends the grid.
        backend = BackendStandIn.start(port)
        start.click(start.clickable("加载失败，点击重试") ?: throw AssertionError("the retry footer is gone"))
        assertTrue("the next page asked again", start.settleUntil(15_000) { backend.received().any { it.startsWith("home.guessYouLike") } })
        start.settle(3_000)
        assertTrue("the failed footer gone", "加载失败，点击重试" !in start.texts())
        start.save("l13-home-guess")
    }
}
