package com.yy.myuko.shared.presentation.screen.episode

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/**
 * The episode page's pause ad and app-foreground hold against the backend stand-in, as in
 * [EpisodeControlsTest]: a user pause requests the pause ad, whose no-fill (the SDK stand-in)
 * leaves the episode paused and resumable; going to the background pauses the playing player and
 * coming back plays it on, unless a pause in the background dropped the hold.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodePauseAdTest {
    @get:Rule val page = EpisodePageFixture()

    private fun settle(predicate: () -> Boolean) = settle(predicate) { it }

    /** The player plays on from where it stood. */
    private fun MediampPlayer.assertPlaysOn() {
        val at = currentPositionMillis.value
        currentPositionMillis.settle { it > at }
        assertEquals(MediampPlaybackState.PLAYING, playbackState.value)
    }

    @Test
    fun aUserPauseRequestsThePauseAdWhoseNoFillLeavesTheEpisodePausedAndResumable() {
        val (vm, player) = page.openAndPlay()
        // The play/pause button pauses the player, then tells the page.
        player.pause()
        vm(EpisodeAction.PlaybackPausedByUser)
        settle { vm.pauseAdJob?.isCompleted == true }
        assertFalse(vm.pauseAdJob!!.isCancelled)
        assertFalse(player.playbackState.value.isPlaying)
        assertTrue(vm.state.value.playback is PlaybackState.Playing)
        player.resume()
        vm(EpisodeAction.PlaybackResumedByUser)
        player.assertPlaysOn()
    }

    @Test
    fun theBackgroundPausesThePlayingEpisodeWhichPlaysOnInTheForegroundUnlessPausedMeanwhile() {
        val (vm, player) = page.openAndPlay()
        vm(EpisodeAction.ChangeAppForeground(false))
        player.playbackState.settle { !it.isPlaying }
        vm(EpisodeAction.ChangeAppForeground(true))
        player.assertPlaysOn()

        // A pause while in the background (the notification's button) keeps it paused on return.
        vm(EpisodeAction.ChangeAppForeground(false))
        player.playbackState.settle { !it.isPlaying }
        vm(EpisodeAction.PlaybackPausedByUser)
        settle { vm.pauseAdJob != null }
        vm(EpisodeAction.ChangeAppForeground(true))
        vm.appForegroundState.settle { it }
        repeat(50) { runLooper() }
        assertFalse(player.playbackState.value.isPlaying)
    }
}
