package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.Playable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The episode page's quality switch against the backend stand-in, as in [EpisodePlaybackTest]: a
 * quality picked while an episode plays is resolved, and its URL plays on from where the old one
 * was.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeQualityRelayTest {
    @get:Rule val page = EpisodePageFixture()

    @Test
    fun aQualityPickedWhilePlayingPlaysItsResolvedUrlFromTheSamePosition() {
        val (vm, player) = page.openAndPlay()
        val playing = vm.state.value.playing!!
        val before = positionOf(player) { it >= 5_000L }

        val other = playing.qualityOptions.first { !it.quality.isVipOnly && it.quality.code != playing.selectedQuality.quality.code }.quality
        vm(EpisodeAction.SelectQuality(other))
        val switched = vm.state.settle { it.playing?.selectedQuality?.quality?.code == other.code }.playing!!

        // The new quality's URL is the one the app's resolve gives for it.
        val url = exchangedUrl(vm.state.value, switched.selection, other)
        assertTrue(url != (playing.currentPlayable as Playable.Remote).url)
        assertEquals(url, (switched.currentPlayable as Playable.Remote).url)
        val tag = EpisodeViewModel.episodeTag(switched.selection.episodeName, switched.selection.episodeNum)
        assertEquals(switched.currentPlayable, vm.playerPool.getLoadedPlayable(tag))
        // The rebound player was sought to where the old URL was before the switch was shown.
        val now = vm.activePlayer.value as MyukoGarlenexMediampPlayer
        assertEquals(url, openedUrl(now))
        assertTrue(now.currentPositionMillis.value >= before)
    }
}
