package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import org.tallator.mediamp.MediampPlayer

/**
 * Composable effect keyed on the current player and episode key; when it is disposed
 * (player switched or key changed) the fallback report is handed to [onReport].
 */
@Composable
fun PlayerSwitchFallbackReportEffect(
    playerState: State<MediampPlayer>,
    key: EpisodeKey?,
    phoneFallbackBaseline: PhoneFallbackBaseline,
    isRecordedByCast: (EpisodeKey) -> Boolean,
    onReport: (EpisodeAction.ReportPlaybackProgress) -> Unit,
) {
    val player = playerState.value
    // Changing either key disposes this effect first, so onDispose reports with the player and key
    // captured before the switch.
    DisposableEffect(player, key) {
        onDispose {
            // A null result means there is nothing to report.
            playerDisposeReport(key, player, isRecordedByCast, phoneFallbackBaseline)?.let(onReport)
        }
    }
}
