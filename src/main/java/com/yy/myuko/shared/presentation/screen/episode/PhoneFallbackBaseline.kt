package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import org.tallator.mediamp.MediampPlayer

/**
 * The phone player's last position while a cast session is up: when the phone player is switched
 * away and its own position is gone, the progress report falls back to it.
 */
class PhoneFallbackBaseline(var positionMs: Long) {
    /** Records [currentPositionMs] unless [snapshot] is of a disconnected session. */
    fun onCastSnapshot(snapshot: CastSessionSnapshot, currentPositionMs: Long) {
        if (snapshot.state !is CastSessionState.Disconnected) {
            positionMs = currentPositionMs
        }
    }
}

/**
 * The progress report of [player] as it leaves episode [key]: its position, else the cast
 * baseline. Null without a key, when the TV records this episode, or with no position at all.
 */
internal fun playerDisposeReport(
    key: EpisodeKey?,
    player: MediampPlayer,
    isRecordedByCast: (EpisodeKey) -> Boolean,
    baseline: PhoneFallbackBaseline,
): EpisodeAction.ReportPlaybackProgress? {
    if (key == null || isRecordedByCast(key)) return null
    val positionMs = player.getCurrentPositionMillis().takeIf { it > 0L } ?: baseline.positionMs
    if (positionMs <= 0L) return null
    val durationMs = player.mediaProperties.value?.durationMillis ?: 0L
    return EpisodeAction.ReportPlaybackProgress(key, positionMs, durationMs, force = true)
}
