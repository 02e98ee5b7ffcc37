package com.yy.myuko.shared.presentation.screen.episode

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.yy.myuko.core.system.window.PlatformWindow
import com.yy.myuko.core.ui.foundation.layout.LocalPlatformWindow
import com.yy.myuko.core.ui.foundation.overlay.OverlayHost
import com.yy.myuko.shared.domain.ad.usecase.InitAdvertisingUseCase
import com.yy.myuko.shared.presentation.ad.PageAdGateFailureMemory
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import org.junit.Assert.assertFalse
import org.koin.core.context.GlobalContext
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.presentation.screen.await
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/**
 * The episode page's playback leg against the backend stand-in: a source that the app's resolve
 * gives (resolve.qualities, resolve.exchange) is handed to the page's pooled player, which plays it;
 * the page's playback machine chooses the episode, resolves it and plays it there, and handles the
 * next episode, a quality switch and a player error.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class EpisodePlaybackTest {
    @get:Rule val page = EpisodePageFixture()
    /** The resolve the page's playback machine uses (from [episodePlaybackModule]). */
    private val resolve: ResolvePlaySourceUseCase get() = GlobalContext.get().get()

    /** Runs [block] on the main thread, which the test thread is, letting the main looper run until it ends. */
    private fun <T> onMain(block: suspend () -> T): T {
        val result = CompletableDeferred<T>()
        CoroutineScope(Dispatchers.Main).launch { result.completeWith(runCatching { block() }) }
        val end = System.currentTimeMillis() + 30_000
        while (!result.isCompleted && System.currentTimeMillis() < end) runLooper()
        return result.getCompleted()
    }

    /** Opens video 101 and starts playback as the page's play button does, until it plays. */
    private fun openAndPlay(vm: EpisodeViewModel): PlaybackState.Playing {
        vm(EpisodeAction.Load(videoId = "101"))
        vm.state.settle { it.selection != null }
        vm(EpisodeAction.StartPlayback)
        return vm.state.settle { it.playing != null }.playing!!
    }

    @Test
    fun anOpenedEpisodeIsSelectedAndItsPooledPlayerPlaysTheSourceTheExchangeGave() {
        val vm = page.newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        // The machine picks the episode to play, so the episode list stops waiting for it.
        val selected = vm.state.settle { it.selection != null }
        assertFalse(selected.isEpisodeSectionAwaitingData())
        assertEquals(1, selected.selection!!.episodeNum)

        vm(EpisodeAction.StartPlayback)
        val playing = vm.state.settle { it.playing != null }.playing!!
        assertTrue("resolve.exchange" in page.fixture.backend.received())
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer }
        val url = exchangedUrl(vm.state.value, playing.selection)
        assertEquals(url, openedUrl(player))
        assertEquals(url, (playing.currentPlayable as Playable.Remote).url)
        assertSame(player, vm.playerPool.peek(EpisodeViewModel.episodeTag(playing.selection.episodeName, 1)))
    }

    @Test
    fun theNextEpisodePlaysOnItsOwnPlayerAndThePreviousOneComesBack() {
        val vm = page.newViewModel()
        val first = openAndPlay(vm)
        val firstPlayer = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer }

        vm(EpisodeAction.NextEpisode)
        val second = vm.state.settle { it.playing?.selection?.episodeNum == 2 }.playing!!
        val secondPlayer = vm.activePlayer.settle { it !== firstPlayer && it is MyukoGarlenexMediampPlayer }
        assertEquals(exchangedUrl(vm.state.value, second.selection), openedUrl(secondPlayer))
        firstPlayer.playbackState.settle { it != MediampPlaybackState.PLAYING }

        vm(EpisodeAction.PreviousEpisode)
        val back = vm.state.settle { it.playing?.selection?.episodeNum == 1 }.playing!!
        assertEquals(first.selection, back.selection)
        assertSame(firstPlayer, vm.activePlayer.settle { it === firstPlayer })
    }

    @Test
    fun aPreloadedNextEpisodeWaitsInThePoolAndTheSwitchPlaysItsPlayer() {
        val vm = page.newViewModel()
        val first = openAndPlay(vm)
        val next = vm.state.value.currentCatalog!!.getEpisodes(first.selection.playerCode)[1]
        val nextTag = EpisodeViewModel.episodeTag(next.episodeName, next.episodeNum)
        // The page preloads the next episode once the playing one shows its first frame (the
        // stand-in's tone shows none: the engine is told it, as its video renderer would).
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer } as MyukoGarlenexMediampPlayer
        player.playbackState.settle { it == MediampPlaybackState.PLAYING }
        player.garlenexPlayer.onFirstFrame()
        vm.state.settle { vm.playerPool.getLoadedPlayable(nextTag) != null }
        val preloadedPlayer = vm.playerPool.peek(nextTag)!!
        val preloaded = vm.playerPool.getLoadedPlayable(nextTag)!!

        vm(EpisodeAction.NextEpisode)
        assertEquals(preloaded, vm.state.settle { it.playing?.selection?.episodeNum == 2 }.playing!!.currentPlayable)
        assertSame(preloadedPlayer, vm.activePlayer.settle { it === preloadedPlayer })
        preloadedPlayer.playbackState.settle { it == MediampPlaybackState.PLAYING }
    }

    @Test
    fun aPooledEpisodeLeftAtItsEndPlaysAgainFromTheStartWhenSwitchedBackTo() {
        val vm = page.newViewModel()
        openAndPlay(vm)
        val firstPlayer = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer } as MyukoGarlenexMediampPlayer
        firstPlayer.playbackState.settle { it == MediampPlaybackState.PLAYING }
        val duration = firstPlayer.mediaProperties.settle { (it?.durationMillis ?: 0L) > 2_000L }!!.durationMillis

        vm(EpisodeAction.NextEpisode)
        vm.state.settle { it.playing?.selection?.episodeNum == 2 }
        firstPlayer.playbackState.settle { it != MediampPlaybackState.PLAYING }
        // The episode left behind rests at its last moments, as one watched to its end does.
        firstPlayer.seekTo(duration - 200L)
        firstPlayer.currentPositionMillis.settle { it >= duration - 1_000L }

        vm(EpisodeAction.PreviousEpisode)
        vm.state.settle { it.playing?.selection?.episodeNum == 1 }
        assertSame(firstPlayer, vm.activePlayer.settle { it === firstPlayer })
        firstPlayer.playbackState.settle { it == MediampPlaybackState.PLAYING }
        assertTrue(firstPlayer.currentPositionMillis.value < duration / 2)
    }

    @Test
    fun aQualityTheGuestMayNotWatchLeavesTheFreeOneThatPlaysAndAFreeOneRebindsThePlayer() {
        val vm = page.newViewModel()
        val playing = openAndPlay(vm)
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer }
        val playingUrl = openedUrl(player)

        // A members' quality is not played for a guest: it waits for membership, the free quality keeps playing.
        val vip = playing.qualityOptions.first { it.quality.isVipOnly }.quality
        vm(EpisodeAction.SelectQuality(vip))
        val refused = vm.state.settle { state ->
            val now = state.playing
            now?.pendingMembershipQuality?.code == vip.code && now.qualitySelectionRequest == null && now.qualitySwitchApplying == null
        }.playing!!
        assertEquals(playing.selectedQuality.quality.code, refused.selectedQuality.quality.code)
        assertEquals(playingUrl, openedUrl(player))

        // Another free quality is resolved again and the same player opens its URL.
        val other = playing.qualityOptions.first { !it.quality.isVipOnly && it.quality.code != playing.selectedQuality.quality.code }.quality
        vm(EpisodeAction.SelectQuality(other))
        val switched = vm.state.settle { it.playing?.selectedQuality?.quality?.code == other.code }.playing!!
        val url = exchangedUrl(vm.state.value, switched.selection, other)
        assertTrue(url != playingUrl)
        assertEquals(url, vm.activePlayer.settle { openedUrl(it) == url }.let(::openedUrl))
    }

    @Test
    fun aPlayerErrorReopensTheSourceAndOneThatRecursBecomesAnErrorThatStartRetries() {
        val vm = page.newViewModel()
        val playing = openAndPlay(vm)
        val generation = vm._activePlayerSession.value.playbackGeneration

        // The first failure of a remote source resolves it again and plays on.
        vm(EpisodeAction.ReportPlaybackError("网络错误", resumePositionMs = 0L, kind = PlayerErrorKind.Io))
        vm.state.settle { it.playback !is PlaybackState.Playing }
        val reopened = vm.state.settle { it.playing != null }.playing!!
        assertEquals(playing.selection, reopened.selection)
        assertTrue(vm._activePlayerSession.value.playbackGeneration > generation)

        // Failing again at the same point gives up with an error; starting again plays the episode.
        vm(EpisodeAction.ReportPlaybackError("网络错误", resumePositionMs = 0L, kind = PlayerErrorKind.Io))
        val failed = vm.state.settle { it.playback is PlaybackState.Error }
        assertEquals(playing.selection, failed.selection)
        vm(EpisodeAction.StartPlayback)
        assertEquals(playing.selection, vm.state.settle { it.playing != null }.selection)
    }

    /**
     * As the page opens an episode from the home: the route's Load, then the play button (or the
     * autoplay) sends PlayClicked. The entry ad gate holds playback: the PlayerInterstitial, which
     * the SDK stand-in never fills, then the ad-free incentive overlay; once the gate opens, the
     * click starts playback and the pooled player opens the URL that resolve.exchange gave.
     */
    @Test
    fun aPlayClickWaitsForTheEntryAdGateWhoseNoFillOpensItThenTheExchangedSourcePlays() {
        val koin = GlobalContext.get()
        PageAdGateFailureMemory.process.clear()
        runBlocking { koin.get<InitAdvertisingUseCase>()() }
        page.activity.setContent {
            CompositionLocalProvider(LocalPlatformWindow provides PlatformWindow(page.activity)) {
                OverlayHost(listOf(koin.get<RewardedAdOverlay>(), koin.get<AdFreeIncentiveOverlay>())) {}
            }
        }
        val vm = page.newViewModel()
        val seen = mutableListOf<EpisodeState.Active>()
        vm.state.onEach { (it as? EpisodeState.Active)?.let(seen::add) }.launchIn(CoroutineScope(Dispatchers.Unconfined))

        vm(EpisodeAction.Load(videoId = "101"))
        vm.state.settle { it.selection != null }
        vm(EpisodeAction.PlayClicked)
        val playing = vm.state.settle { it.playing != null }.playing!!

        // The interstitial failed to load (the SDK stand-in's no-fill), which the page gate
        // remembers, and nothing played before the gate was open.
        assertTrue(PageAdGateFailureMemory.process.isActive(Long.MAX_VALUE))
        assertTrue(seen.filter { it.playback is PlaybackState.Playing }.all { it.adGate == AdGatePhase.Ready })
        assertTrue("resolve.exchange" in page.fixture.backend.received())
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer }
        val url = exchangedUrl(vm.state.value, playing.selection)
        assertEquals(url, openedUrl(player))
        assertEquals(url, (playing.currentPlayable as Playable.Remote).url)
    }

    @Test
    fun theResolvedSourceOfAnEpisodePlaysOnItsPooledPlayerAQualitySwitchRebindsItAndLeavingClosesThem() {
        val vm = page.newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        val listed = vm.state.await { it.playCatalog is PlayCatalogState.Success } as EpisodeState.Active
        val catalog = (listed.playCatalog as PlayCatalogState.Success).catalog.toDomain()
        val first = catalog.getEpisodes("std").first { it.episodeNum == 1 }
        val second = catalog.getEpisodes("std").first { it.episodeNum == 2 }

        val source = runBlocking { resolve(catalog, EpisodeKey("101", "std", first.episodeName, 1)) }.getOrNull()!!
        val playable = source.currentPlayable as Playable.Remote
        assertTrue(playable.url.startsWith(page.fixture.backend.url))
        val generation = onMain { vm.handlePlay(first.episodeName, 1, playable) }
        shadowOf(Looper.getMainLooper()).idle()

        val player = vm.activePlayer.await { it is MyukoGarlenexMediampPlayer }
        assertEquals(playable.url, openedUrl(player))
        assertSame(player, vm.playerPool.peek(EpisodeViewModel.episodeTag(first.episodeName, 1)))
        assertEquals(1, vm.activeEpisodeNum.await { it == 1 })
        assertEquals(generation, vm._activePlayerSession.value.playbackGeneration)

        // The next episode plays on its own player, in a newer generation; the first one pauses.
        val next = runBlocking { resolve(catalog, EpisodeKey("101", "std", second.episodeName, 2)) }.getOrNull()!!
        val nextPlayable = next.currentPlayable as Playable.Remote
        val nextGeneration = onMain { vm.handlePlay(second.episodeName, 2, nextPlayable) }
        shadowOf(Looper.getMainLooper()).idle()

        val nextPlayer = vm.activePlayer.await { it !== player }
        assertNotSame(player, nextPlayer)
        assertEquals(nextPlayable.url, openedUrl(nextPlayer))
        assertEquals(generation + 1, nextGeneration)
        assertTrue(player.playbackState.value != MediampPlaybackState.PLAYING)

        // A quality switch of the second episode rebinds its player to the other free quality's URL.
        val other = next.qualityOptions.first { !it.quality.isVipOnly && it.quality.code != next.qualityOptions[next.selectedQualityIndex].quality.code }
        val switched = runBlocking { resolve(catalog, EpisodeKey("101", "std", second.episodeName, 2), preferredQuality = other.quality) }.getOrNull()!!
        val switchedPlayable = switched.currentPlayable as Playable.Remote
        assertTrue(switchedPlayable.url != nextPlayable.url)
        onMain { vm.handlePlay(second.episodeName, 2, switchedPlayable) }

        assertSame(nextPlayer, vm.activePlayer.value)
        assertEquals(switchedPlayable.url, openedUrl(nextPlayer))
        assertEquals(switchedPlayable, vm.playerPool.getLoadedPlayable(EpisodeViewModel.episodeTag(second.episodeName, 2)))

        // Leaving the page closes its players.
        page.viewModels.clear()
        assertEquals(null, openedUrl(nextPlayer))
        assertEquals(null, openedUrl(player))
    }

    @Test
    fun anEpisodeWithSavedProgressResumesWhereItWasLeft() {
        // Episode 1 was left at 20 s of 60 s (the page's local progress).
        val watchState: com.yy.myuko.shared.domain.playback.repository.EpisodeWatchStateRepository = GlobalContext.get().get()
        runBlocking {
            watchState.save(com.yy.myuko.shared.domain.playback.model.EpisodeWatchProgress(101L, 1, 20_000L, 60_000L, System.currentTimeMillis()))
        }
        val vm = page.newViewModel()
        openAndPlay(vm)
        // The saved position is looked up, sought to on the episode's player, and the lookup completes.
        vm.state.settle { it.playing?.continueWatchingResolution == ContinueWatchingResolution.Completed }
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer }
        player.currentPositionMillis.settle { it >= 19_000L }
    }
}
