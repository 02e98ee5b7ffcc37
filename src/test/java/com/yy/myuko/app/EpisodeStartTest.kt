package com.yy.myuko.app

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
 * A film's episode page from the app's start (README, "Start"), as the stand-in's user: logged in
 * from the me tab, Moonlit Vows opened from the home and played; then its discussion tab (the
 * comments of comment.list, a comment posted and read back in the list), its reviews tab (the
 * reviews of review.list, a rating and review published and shown as the user's own), and the
 * page opened again reading the comment and review back. (The danmaku input opens only while the
 * episode plays or after its start; here the host's audio output can end the 96 s episode within
 * a moment, so the send is EpisodeDanmakuTest's, through the page's view model.)
 * What shows is saved under target/screens/ (e01-... onwards).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedMyukoApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
class EpisodeStartTest {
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
    fun commentsReviewsAndDanmakuOfAnEpisode() {
        val start = MyukoStart.launch()
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        shows(start, "the home") { "Trending now" in it }

        // Logged in as the stand-in's user.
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

        // The film's episode page, and its play button.
        start.click(found("Moonlit Vows", start.cardAbove("Moonlit Vows")))
        shows(start, "the episode page") { it.containsAll(listOf("Moonlit Vows", "Episode 1", "讨论", "影评")) }
        start.click(found("the play button", start.waitFor { start.clickableAnywhere("播放") }))
        assertTrue("episode 1 is exchanged for its source", start.settleUntil(15_000) { backend.received().contains("resolve.exchange") })

        start.settle(2_000)
        start.save("e01-episode-playing")

        // The discussion tab: the film's comments, then one posted and read back.
        start.click(found("讨论", start.clickable("讨论")))
        shows(start, "the comments") { "说点什么吧～" in it && backend.received().contains("comment.list") }
        start.settle(1_000)
        start.save("e02-comments")
        start.type(found("the comment field", start.textFields().lastOrNull()), "Episode one was lovely")
        start.click(found("发送", start.clickable("发送")))
        assertTrue("posted", start.settleUntil(15_000) { backend.received().contains("comment.create") })
        shows(start, "the posted comment") { texts -> "Episode one was lovely" in texts && "Demo Viewer" in texts }
        start.settle(1_000)
        start.save("e03-comment-posted")

        // The reviews tab: a rating and a review published, then shown as the user's own.
        start.click(found("影评", start.clickable("影评")))
        shows(start, "the reviews") { "写评价" in it && backend.received().contains("review.list") }
        start.settle(1_000)
        start.save("e04-reviews")
        start.click(found("写评价", start.clickable("写评价")))
        shows(start, "the review editor") { "发布" in it }
        // The last star of the rating row: five stars.
        start.click(found("the fifth star", start.clickableAnywhere("☆")))
        start.type(found("the review field", start.textFields().firstOrNull { f -> f.boundsInRoot.top > 0 }), "A slow start, a fine finish")
        start.click(found("发布", start.clickable("发布")))
        assertTrue("published", start.settleUntil(15_000) { backend.received().contains("review.submit") })
        // Shown once: at the head of the list, with the summary's edit and delete.
        shows(start, "the user's own review") { texts -> texts.count { it == "A slow start, a fine finish" } == 1 && "修改" in texts }
        start.settle(1_000)
        start.save("e05-review-published")

        // The page opened again reads back the comment and the review from the backend.
        start.back()
        shows(start, "the home") { "Trending now" in it && "讨论" !in it }
        start.click(found("Moonlit Vows", start.cardAbove("Moonlit Vows")))
        shows(start, "the episode page") { it.containsAll(listOf("讨论", "影评", "Episode 1")) }
        start.click(found("讨论", start.clickable("讨论")))
        shows(start, "the comment read back") { texts -> "Episode one was lovely" in texts && "Demo Viewer" in texts }
        start.click(found("影评", start.clickable("影评")))
        shows(start, "the review read back") { texts -> texts.count { it == "A slow start, a fine finish" } == 1 && "修改" in texts }
        start.settle(1_000)
        start.save("e06-read-back")
    }

    /** Settles until the screen's texts satisfy [condition]; fails with what it shows. */
    private fun shows(start: MyukoStart, what: String, timeoutMs: Long = 15_000, condition: (List<String>) -> Boolean) {
        if (!start.settleUntil(timeoutMs) { condition(start.allTexts()) }) {
            start.save("e-failed-${what.replace(' ', '-')}")
            throw AssertionError("$what: the screen shows ${start.describe()}")
        }
    }

    private fun <T : Any> MyukoStart.waitFor(find: () -> T?): T? {
        settleUntil(10_000) { find() != null }
        return find()
    }

    private fun <T : Any> found(what: String, node: T?): T = node ?: throw AssertionError("$what is not on the screen")
}
