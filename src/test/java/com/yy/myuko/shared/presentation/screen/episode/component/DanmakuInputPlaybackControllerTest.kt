/*
 * Builds a DanmakuInputPlaybackController over a small fake player, together with a
 * PlaybackPauseController that shares the same state, pause and resume functions. Tests run open,
 * edit and close calls and check the player's state after each. They cover a plain round trip and
 * the cases where the pause belongs to the viewer.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.tallator.mediamp.PlaybackState

/** Typing a danmaku pauses the episode; closing the input resumes only what the input paused. */
@RunWith(RobolectricTestRunner::class)
class DanmakuInputPlaybackControllerTest {

    /**
     * Only PLAYING pauses and only PAUSED resumes, so a call on the wrong state changes nothing.
     */
    private class FakePlayer(var state: PlaybackState) {
        fun pause() { if (state == PlaybackState.PLAYING) state = PlaybackState.PAUSED }
        fun resume() { if (state == PlaybackState.PAUSED) state = PlaybackState.PLAYING }
    }

    private fun controllerFor(player: FakePlayer): DanmakuInputPlaybackController {
        val pauses = PlaybackPauseController({ player.state }, player::pause, player::resume, player)
        return DanmakuInputPlaybackController({ player.state }, player::pause, player::resume, player, pauses)
    }

    @Test
    fun editingPausesPlaybackAndClosingTheInputResumesIt() {
        val player = FakePlayer(PlaybackState.PLAYING)
        val controller = controllerFor(player)

        controller.openInput()
        assertTrue(controller.isInputVisible)
        // Opening alone keeps playback going; the pause comes only when the editor gains focus.
        assertEquals(PlaybackState.PLAYING, player.state)

        controller.onInputEditorFocused()
        assertEquals(PlaybackState.PAUSED, player.state)

        controller.onInputClosed()
        assertFalse(controller.isInputVisible)
        assertEquals(PlaybackState.PLAYING, player.state)
    }

    @Test
    fun inputDoesNotResumeWhatTheViewerPausedHimselfOrAnotherEpisode() {
        val paused = FakePlayer(PlaybackState.PAUSED)
        val controller = controllerFor(paused)
        controller.openInput()
        controller.onInputEditing()
        controller.onInputClosed()
        assertEquals(PlaybackState.PAUSED, paused.state)

        val player = FakePlayer(PlaybackState.PLAYING)
        val switching = controllerFor(player)
        switching.openInput()
        switching.onInputEditorFocused()
        // The viewer toggles playback while the input is open, which takes the pause over, so
        // closing the input must not resume.
        player.state = PlaybackState.PAUSED
        switching.onPlaybackToggledByUser()
        switching.onInputClosed()
        assertEquals(PlaybackState.PAUSED, player.state)
    }
}
