package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.business.videodownload.VideoDownloadConfig
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A downloaded episode on the episode page, against the backend stand-in as in [EpisodeControlsTest]:
 * episode 1 of video 101, downloaded by the app's downloader, plays from its file on this machine;
 * once the download is deleted while it plays, the page goes on with the online source. A sign-in
 * while the page is open moves its danmaku to the new account.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeLocalPlaybackTest {
    @get:Rule val page = EpisodePageFixture { p -> single<CachedPlayRepository> { p.cached } }

    private fun playable(vm: EpisodeViewModel): Playable? = (vm.state.value.playback as? PlaybackState.Playing)?.currentPlayable

    @Test
    fun aDownloadedEpisodePlaysFromItsFileAndGoesOnlineOnceTheDownloadIsDeleted() {
        // Episode 1 of video 101 (96 s) is downloaded.
        val dao = page.downloads.videoDownloadDao()
        runBlocking { page.manager.addDownload(VideoDownloadConfig(101L, 1, "720", "std", "${page.fixture.backend.url}/media/v101-e1-q720.wav")) }
        val partId = runBlocking { dao.getPartsForTask(101L) }.single().id
        val end = System.currentTimeMillis() + 20_000
        while (runBlocking { dao.getPart(partId) }?.status != "COMPLETED") {
            check(System.currentTimeMillis() < end) { "the download never completed" }
            Thread.sleep(50)
        }

        val vm = page.newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        vm.state.settle { it.selection != null }
        vm(EpisodeAction.StartPlayback)
        vm.state.settle { it.playback is PlaybackState.Playing }
        // The page plays the downloaded file of this machine: the engine reads the episode's length from it.
        val local = playable(vm) as Playable.Local
        assertTrue(local.partId == partId && File(local.fsPath.toString()).isFile)
        val player = vm.activePlayer.settle { it is MyukoGarlenexMediampPlayer } as MyukoGarlenexMediampPlayer
        player.mediaProperties.settle { it?.durationMillis == 96_000L }
        // The tone shows no video frame: the engine is told its first frame, and the page plays on for a second.
        positionOf(player) { it >= 1_000L }

        // The download is deleted as the downloads page does: the page goes on with the online source.
        runBlocking { page.manager.deletePart(partId) }
        val online = vm.state.settle { playable(vm) is Playable.Remote }.playback as PlaybackState.Playing
        assertEquals(1, online.selection.episodeNum)
        assertTrue((online.currentPlayable as Playable.Remote).url.startsWith(page.fixture.backend.url))
        val tag = EpisodeViewModel.episodeTag(online.selection.episodeName, 1)
        vm.state.settle { vm.playerPool.getLoadedPlayable(tag) == online.currentPlayable }
    }

    @Test
    fun aSignInOnTheOpenPageMovesItsDanmakuToTheNewAccount() {
        val vm = page.newViewModel()
        vm(EpisodeAction.Load(videoId = "101"))
        val before = vm.state.settle { it.selection != null }.danmaku.accountSession
        assertTrue(!before.isLoggedIn)
        page.fixture.login()
        val after = vm.state.settle { it.danmaku.accountSession.isLoggedIn }.danmaku.accountSession
        assertTrue(after.accountId.isNotEmpty() && after.generation > before.generation)
    }
}
