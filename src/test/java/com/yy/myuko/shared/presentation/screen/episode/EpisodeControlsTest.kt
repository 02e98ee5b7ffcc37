package com.yy.myuko.shared.presentation.screen.episode

import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.usecase.SaveSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.tallator.mediamp.PlaybackState as MediampPlaybackState
import org.tallator.mediamp.features.PlaybackSpeed

/**
 * The episode page's controls against the backend stand-in, as in [EpisodePlaybackTest]: a chosen
 * speed reaches the playing player, the video's skip setting skips the intro, and the playing
 * episode's progress is saved as its play history.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeControlsTest {
    @get:Rule val page = EpisodePageFixture()

    @Test
    fun aChosenSpeedReachesThePlayingPlayer() {
        val (vm, player) = page.openAndPlay()
        vm(EpisodeAction.SetPlaybackSpeed(1.5f))
        assertEquals(1.5f, (vm.state.settle { (it.playback as? PlaybackState.Playing)?.playbackSpeed == 1.5f }.playback as PlaybackState.Playing).playbackSpeed)
        val speed = player.features[PlaybackSpeed]!!
        vm.state.settle { speed.value == 1.5f }
    }

    @Test
    fun theVideosSkipSettingSkipsTheIntroOfThePlayingEpisode() {
        // Video 101 skips its first 20 s (of 96 s an episode).
        runBlocking { GlobalContext.get().get<SaveSkipConfigurationUseCase>()("101", SkipConfiguration(true, 0, 20)) }
        val (vm, player) = page.openAndPlay()
        val start = SystemClock.uptimeMillis()
        player.currentPositionMillis.settle { it >= 19_000L }
        // The player got there by a seek, well before playing 20 s.
        assertTrue(SystemClock.uptimeMillis() - start < 15_000L)
        // The skip machine records the intro as skipped once the seek has ended.
        vm.state.settle { (it as EpisodeState.Active).skip.consumption?.hasSkippedIntro == true }
        // The intro skip covered the player while it sought; the cover went once the seek landed.
        assertTrue(vm.introCoverArmSeq >= 1)
        vm.state.settle { vm.introSkipSeekingTag.value == null }
    }

    @Test
    fun thePagesAutoPlayStartsTheEpisodeOnceItsAdGateOpens() {
        val vm = page.newViewModel()
        // The screen's state and its auto play, as the page runs them; no play click.
        val screenState = mutableStateOf(vm.state.value)
        val page = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        vm.state.onEach { screenState.value = it }.launchIn(page)
        page.launch { autoPlayOnReady(screenState, vm) }
        vm(EpisodeAction.Load(videoId = "101"))
        val playing = vm.state.settle { it.playback is PlaybackState.Playing } as EpisodeState.Active
        assertEquals(AdGatePhase.Ready, playing.adGate)
        page.cancel()
    }

    @Test
    fun thePlayingEpisodesProgressIsSavedAsItsPlayHistory() {
        val history: PlayHistoryRepository = GlobalContext.get().get()
        fun saved() = runBlocking { history.getHistoryByVideo("101") }.getOrNull()
        // The page samples the playing player every 10 s and reports it to the playback machine
        // (a page whose engine ran the tone through meanwhile is opened again).
        repeat(3) {
            val (vm, player) = page.openAndPlay()
            vm.state.settle { saved() != null || player.playbackState.value == MediampPlaybackState.FINISHED }
            val record = saved() ?: return@repeat
            assertEquals(1, record.episodeNum)
            assertTrue(record.playPositionMs > 0L)
            return
        }
        throw AssertionError("no progress was saved")
    }
}
