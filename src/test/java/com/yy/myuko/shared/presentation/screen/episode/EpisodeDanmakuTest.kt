/*
 * Runs EpisodeViewModel's danmaku features end to end against the repository the page uses. Each
 * test seeds danmaku by sending them directly as a second account, then logs back in as the
 * default user, unless the test needs to be signed out. It then opens video 101 with a TestPlayer
 * whose duration and position the test writes by hand. The checks wait on view-model state with
 * await, then compare that state with what the repository returns. The init block resets the
 * settings first, because the store outlives each test.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation
import com.yy.myuko.shared.domain.danmaku.model.DanmakuType
import com.yy.myuko.shared.domain.danmaku.model.SendDanmakuInput
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.presentation.screen.await
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuLoadingState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.visibleDanmakuList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState
import org.tallator.mediamp.features.PlayerFeatures
import org.tallator.mediamp.features.playerFeaturesOf
import org.tallator.mediamp.metadata.MediaProperties
import org.tallator.mediamp.source.MediaData

/** Danmaku of the playing episode through EpisodeViewModel and its danmaku machine against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EpisodeDanmakuTest {
    /**
     * A Koin factory returns a new TestPlayer on every lookup. openPlaying casts the player the
     * pool hands out to TestPlayer, so that cast depends on this binding.
     */
    @get:Rule val page = EpisodePageFixture(pooledPlayer = false) { factory<MediampPlayer> { TestPlayer() } }

    /** The danmaku repository the page uses, as the test's window on the backend. */
    private val danmaku: DanmakuRepository get() = GlobalContext.get().get()

    /** The page's players: the test sets what they have loaded. */
    private class TestPlayer : MediampPlayer {
        // Starts as PLAYING; pause and resume only flip this flow.
        override val playbackState = MutableStateFlow(PlaybackState.PLAYING)
        override val currentPlaybackState: PlaybackState get() = playbackState.value
        // Stays null until openPlaying sets a duration, and meanwhile the danmaku machine waits in
        // AwaitingMetadata.
        override val mediaProperties = MutableStateFlow<MediaProperties?>(null)
        // The test writes this flow to move playback. seekTo writes the same flow and
        // getCurrentPositionMillis reads it, so the page always sees the position the test set.
        override val currentPositionMillis = MutableStateFlow(0L)
        override val features: PlayerFeatures = playerFeaturesOf()
        // Loading media does nothing here; metadata only arrives through mediaProperties.
        override suspend fun setMediaData(data: MediaData) = Unit
        override fun pause() { playbackState.value = PlaybackState.PAUSED }
        override fun resume() { playbackState.value = PlaybackState.PLAYING }
        override fun stopPlayback() = Unit
        override fun getCurrentPositionMillis(): Long = currentPositionMillis.value
        override fun seekTo(positionMillis: Long) { currentPositionMillis.value = positionMillis }
        override fun close() = Unit
    }

    init {
        // The settings store lives as long as the process: each test starts with danmaku on and no blocked words.
        runBlocking {
            // The mutations are applied in order. The `!!` on getOrNull fails construction if the
            // store rejects any of them. This undoes a previous test turning danmaku off or adding
            // "spoiler" as a blocked word.
            listOf(
                DanmakuConfigMutation.SetEnabled(true),
                DanmakuConfigMutation.SetBlockedWords(emptyList()),
                DanmakuConfigMutation.SetBlockedWordsEnabled(false),
            ).forEach { danmaku.updateDanmakuConfig(it).getOrNull()!! }
        }
    }

    /**
     * Seeding and backend reads use this key. It must name the same episode openPlaying selects
     * (video 101, "Episode 1", number 1), or the page would never see the seeded danmaku.
     */
    private val episode1 = EpisodeKey("101", "std", "Episode 1", 1)

    /** Sends each text at its time of episode 1 as another viewer (one with the coins danmaku need), straight to the backend. */
    private fun seedFromAnotherViewer(vararg danmakuAt: Pair<String, Long>) = runBlocking {
        // Switches the fixture's session to another account, so every seeding test calls
        // page.fixture.login() straight afterwards. Danmaku sent this way are not the viewer's
        // own, which the like, report and block paths below rely on.
        page.fixture.login("third@example.com", "Third1234")
        // The `!!` turns any refused send into a failure at seeding time rather than a later
        // missing-text wait.
        danmakuAt.forEach { (text, timeMs) -> danmaku.sendDanmaku(SendDanmakuInput(episode1, text, timeMs)).getOrNull()!! }
    }

    /** Opens video 101, selects episode 1 as the screen does and has its player load [durationMs] of media. */
    private fun openPlaying(durationMs: Long): Pair<EpisodeViewModel, TestPlayer> {
        val vm = page.newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        // The episode is selected only after the play catalog has loaded successfully.
        vm.state.await { (it as? EpisodeState.Active)?.playCatalog is PlayCatalogState.Success }
        vm(EpisodeAction.SelectEpisode("Episode 1", 1))
        val selection = vm.state.await { it.selection != null }.selection!!
        // Built the same way the view model names episodes. The tag is then used both to match the
        // danmaku state and to fetch the pooled player.
        val tag = EpisodeViewModel.episodeTag(selection.episodeName, selection.episodeNum)
        // The list is asked for at once; the duration comes when the player has loaded the media.
        vm.state.await { it.danmaku.currentEpisodeTag == tag && it.danmaku.loadingState == DanmakuLoadingState.AwaitingMetadata }
        val player = vm.playerPool.acquire(tag) as TestPlayer
        // Setting the duration moves the machine past AwaitingMetadata. The tests pass 120 000 ms
        // to get a single Idle load, or 3 600 000 ms to get Segmented loading.
        player.mediaProperties.value = MediaProperties(durationMillis = durationMs)
        // Binds the session only when the page has not already made this player active, so an
        // existing session is left in place.
        if (vm._activePlayerSession.value.player !== player) vm.setActivePlayerSession(tag, player)
        return vm to player
    }

    /**
     * Texts of every loaded danmaku before blocked-word filtering; visibleDanmakuList is the
     * filtered view.
     */
    private fun EpisodeState.danmakuTexts() = danmaku.danmakuList.map { it.content }

    /**
     * Reads episode 1's list straight from the repository, so assertions see what the backend
     * holds rather than page state.
     */
    private fun backendTexts() = runBlocking { danmaku.getDanmakuList(episode1, null, null).getOrNull()!!.map { it.content } }

    @Test
    fun thePlayingEpisodesDanmakuShow() {
        seedFromAnotherViewer("first!" to 5_000L)
        page.fixture.login()
        val (vm, _) = openPlaying(durationMs = 120_000L)

        val shown = vm.state.await { "first!" in it.danmakuTexts() }
        // A 120 s episode is loaded whole and ends in Idle, not Segmented.
        assertEquals(DanmakuLoadingState.Idle, shown.danmaku.loadingState)
        assertEquals(5_000L, shown.danmaku.danmakuList.single().timeMs)
    }

    @Test
    fun aSentDanmakuShowsAtThePlayingPositionAndReachesTheBackend() {
        page.fixture.login()
        val (vm, player) = openPlaying(durationMs = 120_000L)
        // Waits for the first load to finish, so the position change and send don't race it.
        vm.state.await { it.danmaku.currentEpisodeTag != null && it.danmaku.loadingState == DanmakuLoadingState.Idle }
        // The send time comes from the player position, here 42 000 ms, which is then checked on
        // both the echo and the backend copy.
        player.currentPositionMillis.value = 42_000L
        vm(EpisodeAction.UpdateDanmakuDraft("hello there"))
        vm.state.await { it.danmaku.inputDraft.text == "hello there" }

        vm(EpisodeAction.SendDanmaku("hello there", DanmakuType.Scroll, null))
        // resetVersion reaching 1 shows the draft box was cleared once, after the send succeeded.
        val sent = vm.state.await { "hello there" in it.danmakuTexts() && it.danmaku.inputDraft.resetVersion == 1L }
        assertEquals("", sent.danmaku.inputDraft.text)
        val echo = sent.danmaku.danmakuList.single { it.content == "hello there" }
        assertEquals(42_000L, echo.timeMs)
        // The echo carries isSelf because the logged-in viewer sent it.
        assertTrue(echo.isSelf)
        assertEquals(listOf("hello there"), backendTexts())
        assertEquals(42_000L, runBlocking { danmaku.getDanmakuList(episode1, null, null).getOrNull()!!.single().timeMs })
    }

    @Test
    fun aLongEpisodeLoadsTheSegmentsAroundThePlayingPosition() {
        // Segments are 6 minutes long: 0:10 is in segment 0, 25:00 in segment 4.
        seedFromAnotherViewer("early" to 10_000L, "late" to 1_500_000L)
        page.fixture.login()
        // One hour of media makes the machine load in segments instead of as one list.
        val (vm, player) = openPlaying(durationMs = 3_600_000L)

        val start = vm.state.await { "early" in it.danmakuTexts() }
        assertEquals(DanmakuLoadingState.Segmented, start.danmaku.loadingState)
        // "late" at 1 500 000 ms is in segment 4, which is not loaded while playback is near 0.
        assertFalse("late" in start.danmakuTexts())

        // Playing on into segment 4 loads it; segment 0 is more than two segments away and goes.
        player.currentPositionMillis.value = 1_450_000L
        // 1 450 000 ms falls in segment 4 (1 440 000 to 1 800 000 ms), which holds "late" at 1 500
        // 000 ms.
        val later = vm.state.await { "late" in it.danmakuTexts() }
        assertTrue(4 in later.danmaku.loadedSegments)
        // Segment 0 is four segments behind segment 4, beyond the two-segment window, so only
        // "late" remains.
        assertEquals(listOf("late"), vm.state.await { "early" !in it.danmakuTexts() }.danmakuTexts())
    }

    @Test
    fun ownDanmakuAreDeletedAndOthersAreLikedOrReportedWithTheirAuthorBlocked() {
        seedFromAnotherViewer("nice scene" to 1_000L, "spoiler ahead" to 2_000L)
        page.fixture.login()
        val (vm, _) = openPlaying(durationMs = 120_000L)
        val loaded = vm.state.await { it.danmakuTexts().size == 2 }
        val liked = loaded.danmaku.danmakuList.first { it.content == "nice scene" }

        vm(EpisodeAction.LikeDanmaku(liked.id))
        // No state change is awaited for a like, so this reads the backend count and polls every
        // 50 ms for up to 10 s.
        val likes = { runBlocking { danmaku.getDanmakuList(episode1, null, null).getOrNull()!!.first { it.id == liked.id }.likes } }
        val end = System.currentTimeMillis() + 10_000
        while (likes() != 1 && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(1, likes())

        // A danmaku of one's own is deleted from the list and from the backend.
        vm(EpisodeAction.SendDanmaku("mine", DanmakuType.Scroll, null))
        val mine = vm.state.await { "mine" in it.danmakuTexts() }.danmaku.danmakuList.first { it.content == "mine" }
        vm(EpisodeAction.DeleteDanmaku(mine.id))
        vm.state.await { "mine" !in it.danmakuTexts() }
        // Deletion reached the backend: only the two seeded texts remain.
        assertEquals(listOf("nice scene", "spoiler ahead"), backendTexts())

        // A report that blocks the author takes every danmaku of that author off the list.
        val reported = loaded.danmaku.danmakuList.first { it.content == "spoiler ahead" }
        // The report opens with blocking and reporting both allowed and the current account
        // snapshot, so blocking the user can be chosen.
        vm(
            EpisodeAction.OpenDanmakuReport(
                danmakuId = reported.id, danmakuText = reported.content, canBlock = true, canReport = true,
                reportableTarget = true, accountSession = vm.accountSessionTracker.snapshot(),
            ),
        )
        vm.state.await { it.danmakuReport.danmakuId == reported.id }
        vm(EpisodeAction.SelectDanmakuReportReason(ReportReason.Spoiler))
        vm.state.await { it.danmakuReport.reason == ReportReason.Spoiler }
        vm(EpisodeAction.ChangeDanmakuReportBlockUser(true))
        vm.state.await { it.danmakuReport.blockUser }
        vm(EpisodeAction.SubmitDanmakuReport)
        // Both remaining danmaku came from the one seeding account, and "mine" was already
        // deleted, so blocking that author empties the list.
        val after = vm.state.await { !it.danmakuReport.isVisible && it.danmakuTexts().isEmpty() }
        assertFalse(after.danmakuReport.isSubmitting)
    }

    @Test
    fun aSendTheBackendRefusesShowsNothingAndKeepsTheDraft() {
        // No login here, so the send runs signed out.
        val (vm, _) = openPlaying(durationMs = 120_000L)
        vm.state.await { it.danmaku.currentEpisodeTag != null && it.danmaku.loadingState == DanmakuLoadingState.Idle }
        vm(EpisodeAction.UpdateDanmakuDraft("anyone here?"))
        vm.state.await { it.danmaku.inputDraft.text == "anyone here?" }

        // Signed out, the backend refuses the send: the box keeps its text for another try.
        vm(EpisodeAction.SendDanmaku("anyone here?", DanmakuType.Scroll, null))
        // Waiting for isSending first makes the next wait observe the end of this send, not the
        // state before it.
        vm.state.await { it.danmaku.inputDraft.isSending }
        val refused = vm.state.await { !it.danmaku.inputDraft.isSending }
        assertEquals("anyone here?", refused.danmaku.inputDraft.text)
        assertTrue(refused.danmakuTexts().isEmpty())
        assertTrue(backendTexts().isEmpty())
    }

    @Test
    fun blockedWordsHideMatchingDanmakuAndTheSettingsOutliveThePage() {
        seedFromAnotherViewer("nice scene" to 1_000L, "spoiler ahead" to 2_000L)
        page.fixture.login()
        val (vm, _) = openPlaying(durationMs = 120_000L)
        vm.state.await { it.danmakuTexts().size == 2 }

        vm(EpisodeAction.AddDanmakuBlockedWord("spoiler"))
        vm.state.await { it.danmaku.blockedWords == listOf("spoiler") }
        vm(EpisodeAction.SetDanmakuBlockedWordsEnabled(true))
        val filtered = vm.state.await { it.danmaku.blockedWordsEnabled }
        // Only the visible list is filtered; the full list below still holds both danmaku.
        assertEquals(listOf("nice scene"), filtered.danmaku.visibleDanmakuList.map { it.content })
        assertEquals(2, filtered.danmaku.danmakuList.size)
        vm(EpisodeAction.ToggleDanmaku)
        vm.state.await { !it.danmaku.isEnabled }

        // The next page reads them back from the settings store.
        val next = EpisodeViewModel().also { page.viewModels.put("next", it) }
        next(EpisodeAction.Load(videoId = "101"))
        // Nothing is seeded for this page; only the settings read back from the store are checked.
        next.state.await { !it.danmaku.isEnabled && it.danmaku.blockedWords == listOf("spoiler") && it.danmaku.blockedWordsEnabled }
    }
}
