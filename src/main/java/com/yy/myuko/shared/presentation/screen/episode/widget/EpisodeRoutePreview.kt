/*
 * Carries an episode's preview title and optional score through a composition local. It also
 * formats a rating to one decimal. The preview is built only when the title is not blank and the
 * video ids match.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import kotlin.math.round

@Immutable
internal data class EpisodeRoutePreview(
    val title: String,
    val score: String?,
)

internal val LocalEpisodeRoutePreview = compositionLocalOf<EpisodeRoutePreview?> { null }

internal fun formatRoutePreviewScore(rate: Double): String? {
    // NaN, zero and negative rates return null. Rates of 10 or above become "10.0". For example,
    // 7.46 becomes round(74.6)/10 = 7.5.
    val safeRate = rate.takeIf { !it.isNaN() && it > 0 } ?: return null
    return if (safeRate >= 10.0) {
        "10.0"
    } else {
        (round(safeRate * 10.0) / 10.0).toString()
    }
}

@Composable
internal fun rememberEpisodeRoutePreview(
    routeVideoId: String,
    previewTitle: String?,
    previewScoreText: String?,
    previewVideoId: String?,
): EpisodeRoutePreview? {
    // Keyed only on title and score text, so the video-id check below still runs on every
    // recomposition.
    val preview = remember(previewTitle, previewScoreText) {
        val title = previewTitle?.takeIf { it.isNotBlank() } ?: return@remember null
        EpisodeRoutePreview(
            title = title,
            score = previewScoreText?.takeIf { it.isNotBlank() },
        )
    }
    // The preview only applies to the video it was created for.
    return preview?.takeIf { previewVideoId == null || previewVideoId == routeVideoId }
}
