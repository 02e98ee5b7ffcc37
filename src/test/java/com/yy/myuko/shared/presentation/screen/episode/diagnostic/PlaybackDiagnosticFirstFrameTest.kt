/*
 * Checks observePlaybackDiagnosticFirstFrame, which combines several inputs into first-frame
 * records: the target state, the stream of active sessions, a matcher between them, and three
 * per-session flows (player state, media duration and an optional rendered signal). Each test
 * feeds state flows or fixed flows and collects the emitted frames into a list on an unconfined
 * dispatcher. It then changes values step by step and checks the list after each step. One test
 * covers a player with no rendered signal, where the frame is inferred from state; the other
 * covers a player that reports rendering itself.
 */
package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.presentation.screen.episode.ActivePlayerSession
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.UnboundMediampPlayer
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/** The first frame the playback diagnostics get: only from the session bound to the Playing target, once. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PlaybackDiagnosticFirstFrameTest {
    /**
     * The matcher in observe joins episodeName and episodeNum with a colon, so this target matches
     * only a session tagged with that name, a colon and 1.
     */
    private val playing = PlaybackState.Playing(
        selection = EpisodeSelection("p1", "第1集", 1),
        qualityOptions = emptyList(),
        selectedQualityIndex = 0,
        currentPlayable = Playable.Remote("https://media.invalid/v.m3u8"),
    )
    /**
     * Tagged with episode number 2, so the matcher rejects it for the target above.
     */
    private val other = ActivePlayerSession("第2集:2", UnboundMediampPlayer)
    /**
     * Matches the target; frames are compared with whole sessions, so the expected frame must hold
     * this very value, playbackGeneration included.
     */
    private val bound = ActivePlayerSession("第1集:1", UnboundMediampPlayer, playbackGeneration = 1)

    /**
     * Each per-session lambda ignores its session and returns the same flow, so switching sessions
     * changes only which session the output is judged against; rendered = null gives the player no
     * rendered signal.
     */
    private fun observe(
        sessions: Flow<ActivePlayerSession>,
        state: Flow<MediampPlaybackState>,
        durationMs: Flow<Long?>,
        rendered: Flow<Boolean>?,
    ) = observePlaybackDiagnosticFirstFrame(
        flowOf(playing),
        sessions,
        { target, session -> session.episodeTag == "${target.selection.episodeName}:${target.selection.episodeNum}" },
        { state },
        { durationMs },
        { rendered },
    )

    @Test
    fun withoutFirstFrameFeatureTheFrameIsInferredOnceFromPlayingWithKnownMedia() = runTest(UnconfinedTestDispatcher()) {
        val sessions = MutableStateFlow(other)
        val state = MutableStateFlow(MediampPlaybackState.PLAYING)
        val durationMs = MutableStateFlow<Long?>(null)
        val frames = mutableListOf<PlaybackDiagnosticFirstFrame>()
        // toList never finishes on these state flows, so the job is cancelled at the end;
        // otherwise runTest would keep waiting on it.
        val job = launch { observe(sessions, state, durationMs, rendered = null).toList(frames) }

        // Another episode's session plays with known media: not this target's first frame.
        durationMs.value = 60_000L
        assertEquals(emptyList<PlaybackDiagnosticFirstFrame>(), frames)
        // Buffering before the switch means the bound session first appears in a state other than
        // PLAYING, which must not count either.
        state.value = MediampPlaybackState.PAUSED_BUFFERING
        sessions.value = bound
        assertEquals(emptyList<PlaybackDiagnosticFirstFrame>(), frames)
        // PLAYING, PAUSED, PLAYING again with the duration known: the first PLAYING yields the one
        // frame and the second adds nothing.
        state.value = MediampPlaybackState.PLAYING
        state.value = MediampPlaybackState.PAUSED
        state.value = MediampPlaybackState.PLAYING
        assertEquals(listOf(PlaybackDiagnosticFirstFrame(bound, inferredFromState = true)), frames)
        job.cancel()
    }

    @Test
    fun thePlayersOwnFirstFrameSignalCountsBeforeTheStateSaysPlaying() = runTest(UnconfinedTestDispatcher()) {
        val rendered = MutableStateFlow(false)
        val frames = mutableListOf<PlaybackDiagnosticFirstFrame>()
        val job = launch {
            // The state stays READY and the duration unknown, so the state path can never infer a
            // frame; only the rendered flag can produce one.
            observe(flowOf(bound), flowOf(MediampPlaybackState.READY), flowOf(null), rendered).toList(frames)
        }
        rendered.value = true
        // Flipping rendered to true emits the frame at once, marked as not inferred from state.
        assertEquals(listOf(PlaybackDiagnosticFirstFrame(bound, inferredFromState = false)), frames)
        job.cancel()
    }
}
