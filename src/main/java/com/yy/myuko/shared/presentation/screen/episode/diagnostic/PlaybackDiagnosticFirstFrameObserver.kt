package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import com.yy.myuko.shared.presentation.screen.episode.ActivePlayerSession
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/**
 * The first frame of a Playing target on the player session bound to it, for the diagnostics.
 * [inferredFromState] is true when the player has no first-frame feature and the frame is taken
 * from the player playing with known media.
 */
data class PlaybackDiagnosticFirstFrame(
    val session: ActivePlayerSession,
    val inferredFromState: Boolean,
)

/**
 * One [PlaybackDiagnosticFirstFrame] for each Playing target of [playings] and session of
 * [sessions] bound to it ([isBound]); a newer target or session drops the wait on the older one.
 * The player's own first-frame signal ([firstFrameRenderedFlow]) counts when there is one, else
 * the first moment it plays ([playbackStateFlow]) with a known duration ([mediaPropertiesFlow]).
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun observePlaybackDiagnosticFirstFrame(
    playings: Flow<PlaybackState.Playing>,
    sessions: Flow<ActivePlayerSession>,
    isBound: (PlaybackState.Playing, ActivePlayerSession) -> Boolean,
    playbackStateFlow: (ActivePlayerSession) -> Flow<MediampPlaybackState>,
    mediaPropertiesFlow: (ActivePlayerSession) -> Flow<Long?>,
    firstFrameRenderedFlow: (ActivePlayerSession) -> Flow<Boolean>?,
): Flow<PlaybackDiagnosticFirstFrame> =
    playings.flatMapLatest { playing ->
        sessions
            .filter { session -> isBound(playing, session) }
            .distinctUntilChanged()
            .flatMapLatest { session ->
                val rendered = firstFrameRenderedFlow(session)
                val frame = if (rendered != null) {
                    rendered.filter { it }.map { PlaybackDiagnosticFirstFrame(session, inferredFromState = false) }
                } else {
                    combine(playbackStateFlow(session), mediaPropertiesFlow(session)) { state, durationMs ->
                        state == MediampPlaybackState.PLAYING && durationMs != null
                    }.filter { it }.map { PlaybackDiagnosticFirstFrame(session, inferredFromState = true) }
                }
                frame.take(1)
            }
    }
