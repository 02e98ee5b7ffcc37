/*
 * Each test wraps a fake player in a PlaybackPauseController through state, pause and resume
 * functions. It then checks the player's state after lifecycle calls, a page pause session or a
 * persistent pause. Across the cases the controller resumes only a pause it made itself.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import org.junit.Assert.assertEquals
import org.junit.Test
import org.tallator.mediamp.PlaybackState

/** Rules of the episode screen's temporary pauses: app stop, open sheets and the sleep timer. */
class PlaybackPauseControllerTest {

    /**
     * Unlike the danmaku test's fake, pause also stops PAUSED_BUFFERING; resume still only leaves
     * PAUSED.
     */
    private class FakePlayer(var state: PlaybackState) {
        fun pause() { if (state == PlaybackState.PLAYING || state == PlaybackState.PAUSED_BUFFERING) state = PlaybackState.PAUSED }
        fun resume() { if (state == PlaybackState.PAUSED) state = PlaybackState.PLAYING }
    }

    private fun controllerFor(player: FakePlayer) =
        PlaybackPauseController({ player.state }, player::pause, player::resume, player)

    @Test
    fun appStopPausesPlayingEpisodeAndStartResumesIt() {
        val player = FakePlayer(PlaybackState.PLAYING)
        val controller = controllerFor(player)

        controller.onLifecycleStopped()
        assertEquals(PlaybackState.PAUSED, player.state)

        controller.onLifecycleStarted()
        assertEquals(PlaybackState.PLAYING, player.state)
    }

    @Test
    fun episodePausedByUserStaysPausedAfterAppReturns() {
        val player = FakePlayer(PlaybackState.PAUSED)
        val controller = controllerFor(player)

        controller.onLifecycleStopped()
        controller.onLifecycleStarted()

        assertEquals(PlaybackState.PAUSED, player.state)
    }

    @Test
    fun pageSessionPausesWhileOpenAndResumesOnClose() {
        val player = FakePlayer(PlaybackState.PLAYING)
        val controller = controllerFor(player)

        // The session is fed the current state, PLAYING, before the check that it paused playback.
        val session = controller.openPagePauseSession({ player.state }, player::pause, player::resume, player)
        session.onPlaybackStateChanged(player.state)
        assertEquals(PlaybackState.PAUSED, player.state)

        session.close()
        assertEquals(PlaybackState.PLAYING, player.state)
    }

    @Test
    fun persistentPauseIsNotUndoneWhenSessionCloses() {
        val player = FakePlayer(PlaybackState.PLAYING)
        val controller = controllerFor(player)
        val session = controller.openPagePauseSession({ player.state }, player::pause, player::resume, player)
        session.onPlaybackStateChanged(player.state)

        // The sleep timer ends playback while the settings page is open.
        controller.pausePersistently({ player.state }, player::pause, player::resume, player)
        session.close()

        assertEquals(PlaybackState.PAUSED, player.state)
    }
}
