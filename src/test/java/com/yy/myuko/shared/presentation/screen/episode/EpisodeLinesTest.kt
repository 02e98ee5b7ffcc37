package com.yy.myuko.shared.presentation.screen.episode

import com.garlenex.player.GarlenexError
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayerFailedResourceKind
import com.yy.myuko.feature.videoplayer.player.PlayerLoadFailure
import com.yy.myuko.shared.data.player.PlayerSelectionRepositoryImpl
import com.yy.myuko.shared.data.resolve.PlaybackResolveRepositoryImpl
import com.yy.myuko.shared.data.resolve.ResolveSessionRenegotiator
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.data.resolve.hls.createServerPlaylistSourceFactory
import com.yy.myuko.shared.domain.playback.PlayerSelectionRepository
import com.yy.myuko.shared.domain.playback.usecase.RememberPlayerSelectionUseCase
import com.yy.myuko.shared.domain.playback.usecase.RenewPlaybackSourceUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The episode page's player lines against the backend stand-in, whose video 105 plays on a
 * standard and a backup line: a line the user picks is saved for the video, and a decoder failure on one line moves playback to the next line;
 * a source whose address the CDN rejects is renewed through resolve.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeLinesTest {
    @get:Rule val page = EpisodePageFixture { p ->
        // The chosen line of each video, as the app's player data module keeps it.
        single<PlayerSelectionRepository> { PlayerSelectionRepositoryImpl(SharedPreferencesSettings.Factory(p.app)) }
        single { RememberPlayerSelectionUseCase(get()) }
        // The renewal of a rejected source, as the playback domain module registers it.
        single {
            val renegotiator = object : ResolveSessionRenegotiator {
                override suspend fun renegotiate(): Boolean = false
            }
            RenewPlaybackSourceUseCase(
                get(),
                PlaybackResolveRepositoryImpl(ResolveApi(p.fixture.runtime.invoker, p.fixture.session), createServerPlaylistSourceFactory(p.app), renegotiator),
            )
        }
    }

    /** Opens video 105 on a new page (the route names no line) once its episode is selected. */
    private fun open(): EpisodeViewModel {
        val vm = EpisodeViewModel().also { page.viewModels.put("episode-${System.nanoTime()}", it) }
        vm(EpisodeAction.Load(videoId = "105"))
        vm.state.settle { it.selection != null && it.playCatalog is PlayCatalogState.Success }
        // The page's entry interstitial is through (the SDK stand-in has no fill), so none is left running for the next test.
        vm.state.settle { (it as? EpisodeState.Active)?.interstitialReady == true }
        return vm
    }

    private fun EpisodeState.playingLine(): String? = (playback as? PlaybackState.Playing)?.selection?.playerCode

    @Test
    fun aChosenLineIsSavedForTheVideo() {
        val first = open()
        assertEquals("std", first.currentState.activePlayerCode)
        // The line menu's choice.
        first(EpisodeAction.SelectPlayer("bak"))
        first.state.settle { it.activePlayerCode == "bak" && it.selection?.playerCode == "bak" }
        val lines: PlayerSelectionRepository = GlobalContext.get().get()
        first.state.settle { runBlocking { lines.getPreferredPlayerCode("105") }.getOrNull() == "bak" }
    }

    @Test
    fun aDecoderFailureOnOneLineMovesPlaybackToTheNextLine() {
        val vm = open()
        vm(EpisodeAction.StartPlayback)
        vm.state.settle { it.playingLine() == "std" }
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer } as MyukoGarlenexMediampPlayer
        // The engine's video decoder fails as a device's would.
        player.publishError(GarlenexError.DecodeFailed("video decoder failed"))
        val switched = vm.state.settle { it.playingLine() == "bak" }
        assertEquals("bak", switched.activePlayerCode)
        // The failed line's player was let go; the next line plays on a player of its own.
        vm.activePlayer.settle { it !== player && it is MyukoGarlenexMediampPlayer }
    }

    @Test
    fun aSourceTheCdnRejectsIsResolvedAgainAndPlaysOn() {
        val vm = open()
        vm(EpisodeAction.StartPlayback)
        vm.state.settle { it.playingLine() == "std" }
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer } as MyukoGarlenexMediampPlayer
        val rejected = vm._activePlayerSession.value
        player.loadFailures.subscriptionCount.settle { it > 0 }
        // The CDN refuses the source's address as expired; the stand-in's file is no server playlist to renew in place.
        val url = ((vm.currentState.playback as PlaybackState.Playing).currentPlayable as Playable.Remote).url
        runBlocking { player.loadFailures.emit(PlayerLoadFailure(403, PlayerFailedResourceKind.Segment, url)) }
        // The machine resolves the episode again and binds its new source on the same line.
        val renewed = vm._activePlayerSession.settle { it.playbackGeneration > rejected.playbackGeneration }
        vm.state.settle { it.playingLine() == "std" }
        renewed.player.playbackState.settle { it == org.tallator.mediamp.PlaybackState.PLAYING }
    }
}
