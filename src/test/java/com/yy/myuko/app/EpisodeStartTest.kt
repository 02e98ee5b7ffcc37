package com.yy.myuko.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.toRoute
import com.garlenex.player.GarlenexSurfaceView
import com.garlenex.player.config.SettingsManager
import com.garlenex.player.engine.Media3Engine
import com.yy.myuko.core.io.FileSize
import com.yy.myuko.core.ui.navigation.NavigationCompose2xEngine
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.presentation.navigation.DownloadSelectRouter
import com.yy.myuko.shared.presentation.navigation.FeedbackRouter
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.activePlayerCode
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.component.isDanmakuPlaybackAvailable
import com.yy.myuko.shared.presentation.screen.episode.playback
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuLoadingState
import kotlinx.coroutines.runBlocking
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl
import org.tallator.mediamp.PlaybackState as MediampPlaybackState
import org.tallator.mediamp.features.PlaybackSpeed
import org.tallator.mediamp.source.UriMediaData
import standin.backend.BackendStandIn

/**
 * A film's episode page from the app's start (README, "Start"), as the stand-in's user: logged in
 * from the me tab, Moonlit Vows opened from the home and played; then its discussion tab (the
 * comments of comment.list, a comment posted and read back in the list), its reviews tab (the
 * reviews of review.list, a rating and review published and shown as the user's own), a danmaku
 * sent from the page's danmaku input while the episode plays (it shows in the page's danmaku list),
 * and the page opened again reading the comment, the review and the danmaku back; played there, a
 * speed picked in the player's settings (the bound player follows), another quality (the player
 * binds the URL that resolve.exchange gives for it), skipping the intro switched on and its end set
 * in the same settings (episode 2, picked then, starts past the intro by a seek), and that
 * episode's progress saved as the film's play history, which the me tab lists. Other films' pages
 * hand their controls on: a recommendation, 缓存, 反馈, a tag of 简介 and the coin prompt's 去任务中心.
 * In full screen (横屏全屏, the device turned) the player's 返回 brings back the half-screen page and its
 * 投屏 opens the cast page; played while the stand-in drops its source, the half-screen player shows a
 * broken line's error panel, whose retry (重新加载), once the stand-in answers again, plays it.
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
        backend.dropped.clear()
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
        play(start)
        assertTrue("episode 1 is exchanged for its source", start.settleUntil(15_000) { backend.received().contains("resolve.exchange") })

        start.settle(2_000)
        start.save("e01-episode-playing")

        // The danmaku input of the playing episode: a danmaku sent from its bar shows in the page's list.
        assertTrue("the episode's danmaku loaded", start.settleUntil(15_000) { start.danmakuTexts() != null })
        askForDanmakuInput(start)
        shows(start, "the danmaku input") { "发个友善的弹幕见证当下" in it }
        start.type(found("the danmaku field", start.textFields().lastOrNull()), "What a first scene")
        start.click(found("发送弹幕", start.clickableAnywhere("发送弹幕")))
        assertTrue("sent", start.settleUntil(15_000) { backend.received().contains("danmaku.send") })
        assertTrue("shown in the page's list", start.settleUntil(10_000) { start.danmakuTexts().orEmpty().contains("What a first scene") })
        start.save("e01b-danmaku-sent")
        // A tap beside the bar closes it.
        start.click(found("the input's backdrop", start.backdrop()))
        shows(start, "the page without the input") { "发个友善的弹幕见证当下" !in it }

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
        // Played again, the episode's danmaku come from the backend with the one sent above.
        // (The page may start it on its own: it plays on from the history's position.)
        play(start)
        assertTrue("the danmaku read back", start.settleUntil(15_000) { start.danmakuTexts().orEmpty().contains("What a first scene") })

        // The page's speed control: a tap on the video shows the player's bar, its 更多 opens the
        // settings, 1.5x is picked there, and the bound player plays at 1.5x.
        val vm = found("the page's view model", start.episode())
        assertTrue("playing", start.settleUntil(15_000) { vm.activePlayer.value?.playbackState?.value == MediampPlaybackState.PLAYING })
        val video = found("the video", start.nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PlayerGestureHost" })
        start.tap(video)
        start.click(found("更多", start.waitFor { start.clickableIn(video, "更多") }))
        start.click(found("1.5x", start.waitFor { start.clickableAnywhere("1.5x") }))
        assertTrue("the player plays at 1.5x", start.settleUntil(10_000) { vm.activePlayer.value?.features?.get(PlaybackSpeed)?.value == 1.5f })
        start.save("e07-speed")
        // A quality picked (the portrait page's quality menu opens from the player's error panel
        // only, so its pick is handed to the page as the menu does): the player binds the URL that
        // resolve.exchange gives for that quality.
        val playing = vm.state.value.playback as PlaybackState.Playing
        val other = playing.qualityOptions.first { !it.quality.isVipOnly && it.quality.code != playing.selectedQuality.quality.code }.quality
        vm(EpisodeAction.SelectQuality(other))
        val url = "${backend.url}/media/v101-e1-q${other.code}.wav"
        assertTrue("the player binds $url", start.settleUntil(15_000) {
            ((vm.activePlayer.value as? MyukoGarlenexMediampPlayer)?.openResource?.value?.mediaData as? UriMediaData)?.uri == url
        })
        start.save("e08-quality")

        // Skip intro, in the 更多 sheet that is still open: its switch on, then the end of the intro's
        // range set to 00:30 on its slider (the slider's end thumb, as accessibility moves it).
        start.click(found("跳过片头/尾", start.waitFor { start.clickableAnywhere("自动跳过片头片尾") }))
        // The slider's touch layer lies over its drawn copy: the same bounds, later in the tree.
        val ends = found("the intro's range", start.waitFor {
            start.allNodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Range end") }.ifEmpty { null }
        })
        ends.last { it.boundsInRoot == ends.first().boundsInRoot }.config[SemanticsActions.SetProgress].action!!.invoke(30f)
        shows(start, "the intro of 30 s") { "00:00-00:30" in it }
        start.save("e09-skip-intro")
        start.click(found("完成", start.clickableAnywhere("完成")))
        // Episode 2, picked on the details tab, starts past its intro: the player gets there by a
        // seek, well before it could have played 30 s (at 1.5x, 12 s play 18 s).
        start.click(found("详情", start.waitFor { start.clickable("详情") }))
        start.click(found("Episode 2", start.waitFor { start.clickable("Episode 2") }))
        val picked = SystemClock.uptimeMillis()
        assertTrue("episode 2 is past its intro", start.settleUntil(15_000) { vm.playing(2) >= 29_000L })
        assertTrue("by a seek", SystemClock.uptimeMillis() - picked < 12_000L)
        start.save("e10-intro-skipped")

        // Its progress is reported (the page samples the playing player every 10 s) and saved as the
        // film's play history, which the me tab shows: the film, watched to episode 2.
        val history: PlayHistoryRepository = GlobalContext.get().get()
        fun saved() = runBlocking { history.getHistoryByVideo("101") }.getOrNull()?.takeIf { it.episodeNum == 2 }
        assertTrue("episode 2's progress saved", start.settleUntil(20_000) { vm.playing(2) > 0L && saved() != null })
        assertTrue("past the intro", saved()!!.playPositionMs >= 30_000L)
        start.back()
        shows(start, "the home") { "Trending now" in it && "讨论" !in it }
        // Leaving the page settles its watch session: the time watched is reported for the user.
        assertTrue("watch time reported", start.settleUntil(10_000) { "vip.watchProgress" in backend.received() })
        start.settle(2_000)
        start.click(found("我的", start.clickable("我的")))
        shows(start, "the film in the history", 20_000) { "Moonlit Vows" in it && "观看至 Episode 2" in it }
        start.save("e11-history")
    }

    @Test
    fun theVideoSurfaceCroppedAndTheDownloadSpeed() {
        val start = MyukoStart.launch()
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        shows(start, "the home") { "Trending now" in it }

        // A film played from the home: the player's video surface is in the window, mounted on the player.
        start.click(found("Moonlit Vows", start.cardAbove("Moonlit Vows")))
        shows(start, "the episode page") { it.containsAll(listOf("Moonlit Vows", "Episode 1")) }
        val vm = found("the page's view model", start.waitFor { start.episode() })
        play(start)
        val player = found("the playing player", start.waitFor {
            (vm.activePlayer.value as? MyukoGarlenexMediampPlayer)?.takeIf { it.playbackState.value == MediampPlaybackState.PLAYING }
        })
        assertTrue("the surface in the window", start.settleUntil(5_000) { start.surfaceView()?.isAttachedToWindow == true })
        assertTrue("mounted on the player", player.surfaceMounts.isNotEmpty() && player.attachedVideoViewCount > 0)
        start.save("e2x1-surface")

        // 横屏全屏 on the player's bar asks for landscape, and the device turns (its display, the activity's
        // configuration and the window, as Android hands them to an activity that takes the change itself).
        start.tap(found("the video", start.nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PlayerGestureHost" }))
        assertTrue(start.tap("横屏全屏"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, start.activity.requestedOrientation)
        turn(start, "+land")

        // The buffering overlay (a WAV tone shows no first frame) gives the speed that media3 measures: its
        // meter's estimate (its guess for the network type until a transfer's sample replaces it), in bytes per second.
        val media3 = player.garlenexPlayer.currentEngine as Media3Engine
        fun shown() = "${FileSize.getBytes(media3.bandwidthEstimate / 8)}/s"
        assertTrue("the overlay's speed: ${start.allTexts()}", start.settleUntil(10_000) { media3.bandwidthEstimate > 0 && start.allTexts().any { it.endsWith(shown()) } })
        // 画面比例 opens the 视频比例 panel (自动 chosen); 裁剪 picked there: the surface crops (fills), and the
        // panel, opened again, shows 裁剪 chosen.
        if (start.clickableAnywhere("画面比例") == null) start.tap(found("the video", start.allNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PlayerGestureHost" }))
        assertTrue(start.tap("画面比例"))
        shows(start, "the 视频比例 panel") { it.containsAll(listOf("视频比例", "裁剪", "自动", "拉伸")) }
        val chosen = start.colourOf("自动")
        start.save("e2x2-aspect-ratio")
        assertTrue(start.tap("裁剪"))
        assertTrue("the surface crops", start.settleUntil(5_000) { start.surfaceView()?.videoScaleMode == SettingsManager.ScaleMode.FILL })
        if (start.clickableAnywhere("画面比例") == null) start.tap(found("the video", start.allNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PlayerGestureHost" }))
        assertTrue(start.tap("画面比例"))
        shows(start, "the panel again") { "视频比例" in it }
        assertTrue("裁剪 chosen", start.colourOf("裁剪") == chosen && start.colourOf("自动") != chosen)
        start.save("e2x3-cropped")
    }

    /** The player's video surface in the window, if any. */
    private fun MyukoStart.surfaceView(): GarlenexSurfaceView? {
        fun find(view: View): GarlenexSurfaceView? = view as? GarlenexSurfaceView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)
    }

    /** The colour that the text [label] is drawn in. */
    private fun MyukoStart.colourOf(label: String): Color {
        val node = found(label, allNodes().firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } })
        return mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput.style.color
    }

    @Test
    fun theCoinPromptAMembersEpisodeTheNextSeasonShareAndAReplyToAReply() {
        val start = MyukoStart.launch()
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        shows(start, "the home") { "Trending now" in it }

        // A viewer without coins asks for the danmaku input: the coin prompt (the stand-in's
        // threshold is 10 coins) instead of the input.
        logIn(start, "second@example.com", "Second123", "Second Viewer")
        start.click(found("Moonlit Vows", start.cardAbove("Moonlit Vows")))
        shows(start, "the episode page") { it.containsAll(listOf("Moonlit Vows", "Episode 1")) }
        // The input belongs to the episode the player holds.
        assertTrue("episode 1 in the player, its danmaku loaded", start.settleUntil(15_000) { start.episode()?.state?.value?.playback is PlaybackState.Playing && start.danmakuTexts() != null })
        askForDanmakuInput(start)
        shows(start, "the coin prompt") { "金币不足10，可前往任务中心获取" in it && "去任务中心" in it && "发个友善的弹幕见证当下" !in it }
        start.save("e3x-01-danmaku-coins")
        start.click(found("取消", start.clickableAnywhere("取消")))
        start.back()
        shows(start, "the home") { "Trending now" in it && "讨论" !in it }
        // Logged out from the settings, then in as a viewer with 100 coins.
        start.click(found("我的", start.clickable("我的")))
        start.click(found("设置中心", start.waitFor { start.clickableAnywhere("设置中心") }))
        start.click(found("退出登录", start.waitFor { start.clickableAnywhere("退出登录") }))
        start.click(found("确认", start.waitFor { start.clickableAnywhere("确认") }))
        logIn(start, "third@example.com", "Third1234", "Third Viewer")

        // The season's last episode is for members: the page's prompt exchanges the coins for a
        // day of VIP, and the episode plays in the same page.
        start.click(found("Moonlit Vows", start.cardAbove("Moonlit Vows")))
        shows(start, "the episode page") { it.containsAll(listOf("Moonlit Vows", "Episode 1")) }
        val vm = found("the page's view model", start.waitFor { start.episode() })
        // The episode row, swiped to its end.
        val row = found("the episode row", start.nodes().lastOrNull { n ->
            n.config.getOrNull(SemanticsActions.ScrollToIndex) != null && start.clickable("Episode 1")?.boundsInRoot?.center?.let(n.boundsInRoot::contains) == true
        })
        row.config[SemanticsActions.ScrollToIndex].action!!.invoke(11)
        start.click(found("Episode 12", start.waitFor { start.clickable("Episode 12") }))
        shows(start, "the members' prompt") { "本剧集需开通会员观看" in it }
        start.save("e3x-02-members-episode")
        start.click(found("开通会员", start.clickableAnywhere("开通会员")))
        start.click(found("立即兑换", start.waitFor { start.clickableAnywhere("立即兑换") }))
        assertTrue("asked to confirm: ${start.describe()}", start.settleUntil(10_000) { start.allTexts().any { it.startsWith("确认花费 100 金币") } })
        start.click(found("确定", start.clickableAnywhere("确定")))
        assertTrue("episode 12 plays in the same page", start.settleUntil(20_000) { vm.playing(12) > 1_000L && start.episode() === vm })
        start.save("e3x-03-member-plays")

        // Played to its end (the progress bar dragged near it): the next season's first episode.
        start.tap(found("the video", start.nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PlayerGestureHost" }))
        val bar = found("the progress bar", start.allNodes().lastOrNull { it.config.getOrNull(SemanticsActions.SetProgress) != null })
        bar.config[SemanticsActions.SetProgress].action!!.invoke(0.95f)
        shows(start, "the next season's tip", 20_000) { "即将播放Season 2" in it }
        assertTrue("Moonlit Vows II's first episode plays", start.settleUntil(20_000) {
            (vm.state.value as? EpisodeState.Active)?.videoId == "102" && vm.playing(1) > 0L
        })
        shows(start, "the second season's page") { "Moonlit Vows II" in it }
        start.save("e3x-04-next-season")

        // 分享: the system's share chooser with the film's title.
        start.click(found("分享", start.clickable("分享")))
        var chooser: Intent? = null
        assertTrue("the share chooser", start.settleUntil(10_000) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { chooser = it } != null })
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val share = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Moonlit Vows II", share.getStringExtra(Intent.EXTRA_TEXT))

        // A comment and a reply to it; in its details a reply to that reply shows the key that
        // clears the target, and once posted the input replies to the comment again.
        start.click(found("讨论", start.clickable("讨论")))
        shows(start, "the comments") { "说点什么吧～" in it }
        start.type(found("the comment field", start.textFields().lastOrNull()), "Season two starts well")
        start.click(found("发送", start.clickable("发送")))
        shows(start, "the posted comment") { "Season two starts well" in it }
        start.click(found("回复", start.waitFor { start.clickableAnywhere("回复") }))
        start.type(found("the comment field", start.textFields().lastOrNull()), "First reply")
        start.click(found("发送", start.clickable("发送")))
        start.click(found("共1条回复", start.waitFor { start.clickable("共1条回复") }))
        shows(start, "the details") { details(it).any { t -> t.endsWith("First reply") } && "取消回复" !in details(it) }
        start.settle(1_000)
        val comments = found("the comments' view model", start.commentVm())
        val root = comments.state.value.detailComment!!.id
        fun replyToTheReply() = start.click(found("the reply's 回复", start.allNodes()
            .filter { n -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("回复") == true }.maxByOrNull { it.boundsInRoot.top }
            ?.let { generateSequence(it) { n -> n.parent }.firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null } }))
        replyToTheReply()
        shows(start, "the clear key") { "取消回复" in details(it) }
        start.save("e3x-05-reply-to-reply")
        start.click(found("取消回复", start.clickableAnywhere("取消回复")))
        shows(start, "the target cleared") { "取消回复" !in details(it) }
        assertEquals(root, comments.state.value.replyTargetContext?.parentId)
        replyToTheReply()
        shows(start, "the clear key") { "取消回复" in details(it) }
        start.type(found("the reply field", start.textFields().lastOrNull()), "Reply to the reply")
        start.click(found("发送", start.clickableAnywhere("发送")))
        shows(start, "the reply posted, the target back to the comment") { texts ->
            details(texts).any { it.endsWith("Reply to the reply") } && "取消回复" !in details(texts)
        }
        assertEquals(root, comments.state.value.replyTargetContext?.parentId)
        start.save("e3x-06-reply-posted")
    }

    @Test
    fun aRecommendationTheDownloadAndFeedbackPagesATagAndTheTaskCentre() {
        val start = MyukoStart.launch()
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        shows(start, "the home") { "Trending now" in it }
        // The viewer without coins, on The Ninth Witness (its category's other film is recommended).
        logIn(start, "second@example.com", "Second123", "Second Viewer")
        start.click(found("The Ninth Witness", start.cardAbove("The Ninth Witness")))
        shows(start, "the episode page") { it.containsAll(listOf("The Ninth Witness", "Episode 1")) }
        val page = found("the page's view model", start.episode())

        // A recommendation card under the episodes: that film's episode page.
        start.click(found("Silent Harbour", start.waitFor { start.cardAbove("Silent Harbour") }))
        shows(start, "Silent Harbour's episode page") { "Silent Harbour" in it && (start.episode()?.state?.value as? EpisodeState.Active)?.videoId == "104" }
        start.settle(1_000)
        start.save("e4x-01-recommended-film")
        start.back()
        shows(start, "The Ninth Witness again") { "The Ninth Witness" in it && start.episode() === page }

        // 缓存: this film's download page.
        start.click(found("缓存", start.clickable("缓存")))
        shows(start, "the download page") { it.containsAll(listOf("下载剧集", "Standard line", "1")) }
        assertEquals(103L, start.topRoute<DownloadSelectRouter>().videoId)
        start.settle(1_000)
        start.save("e4x-02-download")
        start.back()

        // 反馈: the feedback page, about this film's episode 1 on the line it plays.
        start.click(found("反馈", start.waitFor { start.clickable("反馈") }))
        shows(start, "the feedback page") { "意见反馈" in it }
        val feedback = start.topRoute<FeedbackRouter>()
        assertEquals(listOf("103", 1, "Episode 1", page.state.value.activePlayerCode), listOf(feedback.videoId, feedback.episodeNum, feedback.episodeName, feedback.playerCode))
        start.save("e4x-03-feedback")
        start.back()

        // A tag chip in 简介: the films of that tag.
        start.click(found("简介", start.waitFor { start.clickable("简介") }))
        start.click(found("Crime", start.waitFor { start.clickableAnywhere("Crime") }))
        shows(start, "the films of the tag") { "全部影片" in it && "The Ninth Witness" in it && "Silent Harbour" !in it }
        start.settle(1_000)
        start.save("e4x-04-tag-films")
        start.back()

        // The danmaku input's coin prompt: its 去任务中心 opens the task page.
        assertTrue("episode 1 in the player, its danmaku loaded", start.settleUntil(15_000) { start.episode()?.state?.value?.playback is PlaybackState.Playing && start.danmakuTexts() != null })
        askForDanmakuInput(start)
        start.click(found("去任务中心", start.waitFor { start.clickableAnywhere("去任务中心") }))
        shows(start, "the task page") { "任务中心" in it && "Watch 10 minutes" in it }
        start.settle(1_000)
        start.save("e4x-05-task-centre")
    }

    @Test
    fun fullScreensBackAndCast() {
        val start = MyukoStart.launch()
        val vm = openAFilm(start)
        play(start)
        assertTrue("episode 1 plays", start.settleUntil(15_000) { vm.playing(1) > 0L })
        fullScreen(start, vm)

        // The player's 返回: the page leaves full screen and the device turns back.
        showBar(start)
        start.save("e5x-01-full-screen")
        assertTrue(start.tap("返回"))
        assertTrue("left full screen", start.settleUntil(5_000) { !vm.state.value.screenMode.isFull })
        assertTrue("portrait asked", start.activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        turn(start, "+port")
        start.settle(1_000)
        shows(start, "the half-screen page") { it.containsAll(listOf("讨论", "影评")) && start.episode() === vm }
        start.save("e5x-02-half-screen")

        // Full screen again, its 投屏: the cast page.
        fullScreen(start, vm)
        showBar(start)
        assertTrue("the cast button: ${start.describe()}", start.tap("投屏"))
        shows(start, "the cast page") { "投屏" in it && start.episode() == null }
        start.settle(1_000)
        start.save("e5x-03-cast-page")
    }

    @Test
    fun aFailedPlaybackRetried() {
        val start = MyukoStart.launch()
        // Played while the stand-in drops its source: the half-screen player's error panel of a broken
        // line, with its one button (the half-height panel keeps only the essential one), 重新加载.
        // The page starts playing by itself once its ad gate opens, which may come before 播放 is tapped.
        backend.dropped += "resolve.exchange"
        val vm = openAFilm(start)
        play(start)
        shows(start, "the error panel", 30_000) { "当前线路已失效，重新加载或换一集看看" in it }
        assertTrue("an error", vm.state.value.playback is PlaybackState.Error)
        start.save("e5x-04-playback-failed")

        // The stand-in answers again; the panel's retry plays the episode.
        backend.dropped -= "resolve.exchange"
        assertTrue(start.tap("重新加载"))
        assertTrue("episode 1 plays", start.settleUntil(20_000) { vm.playing(1) > 0L })
        start.settle(1_000)
        start.save("e5x-05-retried")
    }

    /**
     * 播放 tapped, unless the page has started the episode on its own: it does once its ad gate opens,
     * which may come before the tap.
     */
    private fun play(start: MyukoStart) {
        start.settleUntil(10_000) { start.clickableAnywhere("播放") != null || start.episode()?.state?.value?.playback.let { it != null && it !is PlaybackState.Idle } }
        start.clickableAnywhere("播放")?.let(start::click)
    }

    /**
     * 点我发弹幕 tapped once the page takes it: while the bound player plays an episode of known length,
     * or holds one paused that has played (before, its label is dimmed and a tap on it does nothing).
     */
    private fun askForDanmakuInput(start: MyukoStart) {
        assertTrue("the danmaku input open to a tap", start.settleUntil(15_000) {
            val vm = start.episode()
            val player = vm?.activePlayer?.value
            val state = vm?.state?.value as? EpisodeState.Active
            player != null && state != null &&
                isDanmakuPlaybackAvailable(player.playbackState.value, player.mediaProperties.value?.durationMillis ?: 0L, state.danmakuPlaybackStartedSessionKey != null)
        })
        start.settle(500)
        start.click(found("点我发弹幕", start.waitFor { start.clickable("点我发弹幕") }))
    }

    /** Logs in as the stand-in's user and opens Moonlit Vows from the home; the page's view model. */
    private fun openAFilm(start: MyukoStart): EpisodeViewModel {
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        shows(start, "the home") { "Trending now" in it }
        logIn(start, "demo@myuko.test", "Demo1234", "Demo Viewer")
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
        start.settle(1_000)
        assertTrue("full screen", start.settleUntil(5_000) { vm.state.value.screenMode.isFull })
    }

    /**
     * The device turned to [qualifiers]' orientation: its display, the activity's configuration and the
     * window, as Android hands them to an activity that takes the change itself.
     */
    private fun turn(start: MyukoStart, qualifiers: String) {
        RuntimeEnvironment.setQualifiers(qualifiers)
        start.activity.onConfigurationChanged(start.activity.resources.configuration)
        start.activity.window.decorView.dispatchConfigurationChanged(start.activity.resources.configuration)
        Shadow.extract<ShadowViewRootImpl>(start.activity.window.decorView.parent).callDispatchResized()
    }

    /** A tap on the video, which shows the player's bars. */
    private fun showBar(start: MyukoStart) =
        start.tap(found("the video", start.allNodes().lastOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "PlayerGestureHost" }))

    /** Logs in as [email] from the me tab (or the login page that logging out opens), then goes to the home. */
    private fun logIn(start: MyukoStart, email: String, password: String, name: String) {
        start.clickable("我的")?.let(start::click)
        start.settleUntil(10_000) { start.textFields().size == 2 || start.clickable("去登录") != null }
        if (start.textFields().size != 2) start.click(found("去登录", start.clickable("去登录")))
        assertTrue("the login page", start.settleUntil(10_000) { start.textFields().size == 2 })
        val (emailField, passwordField) = start.textFields()
        start.type(emailField, email)
        start.type(passwordField, password)
        start.click(found("the login button", start.clickable("登录")))
        shows(start, "the me page of the user", 30_000) { name in it }
        start.click(found("首页", start.clickable("首页")))
        shows(start, "the home") { "Trending now" in it }
        start.settle(2_000)
    }

    /** The texts of the comment details (the panel over the comments), from its title on. */
    private fun details(texts: List<String>): List<String> = texts.dropWhile { it != "评论详情" }

    /** The arguments of the page on top. */
    private inline fun <reified T : Any> MyukoStart.topRoute(): T =
        (navigator.engine as NavigationCompose2xEngine).getNavController().currentBackStackEntry!!.toRoute<T>()

    /** The comments' view model of the episode page on top. */
    private fun MyukoStart.commentVm(): CommentViewModel? {
        val entry = (navigator.engine as NavigationCompose2xEngine).getNavController().currentBackStackEntry ?: return null
        return ViewModelProvider.create(entry)[CommentViewModel::class]
    }

    /** Settles until the screen's texts satisfy [condition]; fails with what it shows. */
    private fun shows(start: MyukoStart, what: String, timeoutMs: Long = 15_000, condition: (List<String>) -> Boolean) {
        if (!start.settleUntil(timeoutMs) { condition(start.allTexts()) }) {
            start.save("e-failed-${what.replace(' ', '-')}")
            throw AssertionError("$what: the screen shows ${start.describe()}")
        }
    }

    /**
     * The danmaku of the page's list (what its danmaku layer draws) of the episode page on top, read
     * from the page's view model in its back stack entry; null while no list has loaded.
     */
    private fun MyukoStart.danmakuTexts(): List<String>? {
        val st = episode()?.state?.value ?: return null
        return st.danmaku.danmakuList.map { it.content }.takeIf { st.danmaku.loadingState == DanmakuLoadingState.Idle && backend.received().contains("danmaku.list") }
    }

    /** The clickable that holds [label] (a text or an icon's description) within [area]'s bounds. */
    private fun MyukoStart.clickableIn(area: SemanticsNode, label: String): SemanticsNode? = nodes().firstOrNull { node ->
        (node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text })
            .contains(label) && area.boundsInRoot.contains(node.boundsInRoot.center)
    }?.let { generateSequence(it) { node -> node.parent }.firstOrNull { node -> node.config.getOrNull(SemanticsActions.OnClick) != null } }

    /** The largest clickable without a text or a description: the backdrop that an open bar lies on. */
    private fun MyukoStart.backdrop(): SemanticsNode? = nodes().filter { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null && node.config.getOrNull(SemanticsProperties.Text) == null &&
            node.config.getOrNull(SemanticsProperties.ContentDescription) == null && node.children.isEmpty()
    }.maxByOrNull { it.boundsInRoot.width * it.boundsInRoot.height }

    private fun <T : Any> MyukoStart.waitFor(find: () -> T?): T? {
        if (!settleUntil(10_000) { find() != null }) save("e-failed-wait")
        return find()
    }

    private fun <T : Any> found(what: String, node: T?): T = node ?: throw AssertionError("$what is not on the screen")
}
