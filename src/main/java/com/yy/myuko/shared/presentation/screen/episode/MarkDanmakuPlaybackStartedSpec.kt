/*
 * Records which playback session has started playing danmaku, so that later code can compare it
 * against the current session. invoke applies the guards, and mapActive performs the copy.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.toPlaybackDiagnosticSessionKey

/**
 * 记录已开始弹幕播放的会话 sessionKey。
 *
 *   - 仅在正在播放、且 sessionKey 与当前播放会话一致时记录。
 *   - 已记录过同一 sessionKey 时不变。
 */
internal class MarkDanmakuPlaybackStartedSpec {
    companion object {
        /**
         * Copies the key without checking anything, so callers that skip invoke must apply the
         * same guards themselves.
         */
        fun mapActive(
            started: EpisodeAction.InternalMarkDanmakuPlaybackStarted,
            active: EpisodeState.Active,
        ): EpisodeState.Active {
            return active.copy(
                danmakuPlaybackStartedSessionKey = started.sessionKey,
            )
        }
    }

    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        started: EpisodeAction.InternalMarkDanmakuPlaybackStarted,
    ): ChangedState<EpisodeState> {
        val playback = state.snapshot.playback
        // Each guard returns noChange. In order, they reject a state that is not Playing, a key
        // from a different or stale session, and a key already stored. If key "A" is stored and
        // "A" arrives again, nothing is emitted.
        if (playback !is PlaybackState.Playing) return state.noChange()
        if (started.sessionKey != playback.toPlaybackDiagnosticSessionKey()) return state.noChange()
        if (state.snapshot.danmakuPlaybackStartedSessionKey == started.sessionKey) return state.noChange()
        return state.mutate { mapActive(started, this) }
    }
}
